/*
 * Static metamodel for the extension entity, giving criteria queries typed handles for its fields;
 * each attribute name and type must match the entity's field, or the handle stays unset.
 */
package com.obroro.apphostcdr.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JExtension.class)
public class JExtension_ {
	public static volatile SingularAttribute<JExtension, Integer> elementId;
	public static volatile SingularAttribute<JExtension, String> number;
	public static volatile SingularAttribute<JExtension, String> password;
	public static volatile SingularAttribute<JExtension, String> displayName;
	public static volatile SingularAttribute<JExtension, Boolean> requestVoicemailPassword;
    public static volatile SingularAttribute<JExtension, Long> id;
	public static volatile SingularAttribute<JExtension, String> email;
}

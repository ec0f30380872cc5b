/*
 * JPA static metamodel for the Asterisk CDR entity; the provider fills each static attribute at
 * startup so criteria queries can name fields with checked types. Each attribute name must match
 * an entity field exactly and its type must match that field's type, with the int durations shown
 * as Integer.
 */
package com.obroro.apphostcdr.entity;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.joda.time.DateTime;

@StaticMetamodel(JCdrAsterisk.class)
public class JCdrAsterisk_ {
	/**
	 * Integer here stands for the entity's primitive int field, as with cdr_bilsec below.
	 */
	public static volatile SingularAttribute<JCdrAsterisk, Integer> cdr_duration;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_clid;
	public static volatile SingularAttribute<JCdrAsterisk, DateTime> cdr_start;
	public static volatile SingularAttribute<JCdrAsterisk, DateTime> cdr_end;
	public static volatile SingularAttribute<JCdrAsterisk, DateTime> cdr_answer;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_disposition;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_peer_dst;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_linkedid;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_type;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_src;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_dcontext;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_dst;
	public static volatile SingularAttribute<JCdrAsterisk, Integer> cdr_bilsec;
	/**
	 * Typed Long to match the entity's boxed id.
	 */
	public static volatile SingularAttribute<JCdrAsterisk, Long> id;
	public static volatile SingularAttribute<JCdrAsterisk, String> cdr_peer_src;
}

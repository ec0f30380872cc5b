/*
 * JPA static metamodel for the PBX CDR entity; the provider populates these static attributes at
 * startup so criteria queries can refer to fields with checked types. Names follow the Java field
 * names, not the cdr_ column names, and primitive fields appear as their boxed types.
 */
package com.obroro.apphostcdr.entity;

import com.obroro.apphost.commons.entity.enums.ETicketType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.joda.time.DateTime;

@StaticMetamodel(JCdrPbx.class)
public class JCdrPbx_ {
	public static volatile SingularAttribute<JCdrPbx, DateTime> dateTime;
	public static volatile SingularAttribute<JCdrPbx, String> linkedId;
	public static volatile SingularAttribute<JCdrPbx, String> transfer_extension;
	public static volatile SingularAttribute<JCdrPbx, String> destination;
	/**
	 * Typed to the enum, so criteria comparisons on this attribute take ETicketType values.
	 */
	public static volatile SingularAttribute<JCdrPbx, ETicketType> ticketType;
	public static volatile SingularAttribute<JCdrPbx, String> source;
	public static volatile SingularAttribute<JCdrPbx, String> trunk;
	public static volatile SingularAttribute<JCdrPbx, Integer> routePbx;
	public static volatile SingularAttribute<JCdrPbx, Integer> duration;
	public static volatile SingularAttribute<JCdrPbx, String> recording_file;
	public static volatile SingularAttribute<JCdrPbx, Integer> duration_ticket;
	public static volatile SingularAttribute<JCdrPbx, String> account_code;
	/**
	 * Long here stands for the entity's primitive long id.
	 */
	public static volatile SingularAttribute<JCdrPbx, Long>  id;
	public static volatile SingularAttribute<JCdrPbx, String> status;
	public static volatile SingularAttribute<JCdrPbx, String> info;
}

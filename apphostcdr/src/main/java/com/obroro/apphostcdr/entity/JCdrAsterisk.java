/*
 * Maps one Asterisk call detail record onto the cdr_asterisk table: three Joda timestamps, caller
 * and called identifiers, peers, dial context, two integer durations and a disposition. The
 * timestamps are persisted through the Jadira Joda user type, and the id is generated by the
 * persistence provider. Instances are built either empty, for the provider, or through the full
 * constructor, which sets every column except id. Field names serve as the column names and as the
 * attribute names in the companion metamodel class.
 */
package com.obroro.apphostcdr.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

@Entity
@Table(name="cdr_asterisk")
public class JCdrAsterisk {
	
	/**
	 * Boxed Long, so a new instance has a null id until the provider assigns one on persist.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;	
	
	/**
	 * The Jadira user type tells Hibernate how to store a Joda DateTime, which it cannot map on
	 * its own; the same applies to the answer and end timestamps.
	 */
	@Type(type="org.jadira.usertype.dateandtime.joda.PersistentDateTime")
	private DateTime cdr_start;	
	
	@Type(type="org.jadira.usertype.dateandtime.joda.PersistentDateTime")
	private DateTime cdr_answer;
	
	@Type(type="org.jadira.usertype.dateandtime.joda.PersistentDateTime")
	private DateTime cdr_end;

	/**
	 * None of these fields carry a Column annotation, so each maps to a column with the same name.
	 */
	private String cdr_linkedid;
	private String cdr_type;
	private String cdr_clid;	
	private String cdr_src;
	private String cdr_dst;
	private String cdr_dcontext;
	private String cdr_peer_src;
	private String cdr_peer_dst;
	/**
	 * Primitive ints, so an unset duration is stored as 0 rather than null.
	 */
	private int cdr_bilsec;
	private int cdr_duration;
	private String cdr_disposition;
	
	/**
	 * No-argument constructor that JPA needs to build instances when loading rows.
	 */
	public JCdrAsterisk() {
		
	}
	
	/**
	 * Sets every persistent field except id, which stays null for the provider to generate.
	 */
	public JCdrAsterisk(DateTime cdr_start, DateTime cdr_answer, DateTime cdr_end, String cdr_linkedid, String cdr_type,
			String cdr_clid, String cdr_src, String cdr_dst, String cdr_dcontext, String cdr_peer_src,
			String cdr_peer_dst, int cdr_bilsec, int cdr_duration, String cdr_disposition) {
		this.cdr_start = cdr_start;
		this.cdr_answer = cdr_answer;
		this.cdr_end = cdr_end;
		this.cdr_linkedid = cdr_linkedid;
		this.cdr_type = cdr_type;
		this.cdr_clid = cdr_clid;
		this.cdr_src = cdr_src;
		this.cdr_dst = cdr_dst;
		this.cdr_dcontext = cdr_dcontext;
		this.cdr_peer_src = cdr_peer_src;
		this.cdr_peer_dst = cdr_peer_dst;
		this.cdr_bilsec = cdr_bilsec;
		this.cdr_duration = cdr_duration;
		this.cdr_disposition = cdr_disposition;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}	
	
	public DateTime getCdr_start() {
		return cdr_start;
	}
	public void setCdr_start(DateTime cdr_start) {
		this.cdr_start = cdr_start;
	}
	public DateTime getCdr_answer() {
		return cdr_answer;
	}
	public void setCdr_answer(DateTime cdr_answer) {
		this.cdr_answer = cdr_answer;
	}
	public DateTime getCdr_end() {
		return cdr_end;
	}
	public void setCdr_end(DateTime cdr_end) {
		this.cdr_end = cdr_end;
	}
	public String getCdr_linkedid() {
		return cdr_linkedid;
	}
	public void setCdr_linkedid(String cdr_linkedid) {
		this.cdr_linkedid = cdr_linkedid;
	}
	public String getCdr_type() {
		return cdr_type;
	}
	public void setCdr_type(String cdr_type) {
		this.cdr_type = cdr_type;
	}
	public String getCdr_clid() {
		return cdr_clid;
	}
	public void setCdr_clid(String cdr_clid) {
		this.cdr_clid = cdr_clid;
	}
	public String getCdr_src() {
		return cdr_src;
	}
	
	public void setCdr_src(String cdr_src) {
		this.cdr_src = cdr_src;
	}
	public String getCdr_dst() {
		return cdr_dst;
	}
	public void setCdr_dst(String cdr_dst) {
		this.cdr_dst = cdr_dst;
	}
	public String getCdr_dcontext() {
		return cdr_dcontext;
	}
	public void setCdr_dcontext(String cdr_dcontext) {
		this.cdr_dcontext = cdr_dcontext;
	}
	public String getCdr_peer_src() {
		return cdr_peer_src;
	}
	public void setCdr_peer_src(String cdr_peer_src) {
		this.cdr_peer_src = cdr_peer_src;
	}
	public String getCdr_peer_dst() {
		return cdr_peer_dst;
	}
	public void setCdr_peer_dst(String cdr_peer_dst) {
		this.cdr_peer_dst = cdr_peer_dst;
	}
	public int getCdr_bilsec() {
		return cdr_bilsec;
	}
	public void setCdr_bilsec(int cdr_bilsec) {
		this.cdr_bilsec = cdr_bilsec;
	}
	public int getCdr_duration() {
		return cdr_duration;
	}
	public void setCdr_duration(int cdr_duration) {
		this.cdr_duration = cdr_duration;
	}
	public String getCdr_disposition() {
		return cdr_disposition;
	}
	public void setCdr_disposition(String cdr_disposition) {
		this.cdr_disposition = cdr_disposition;
	}

	@Override
	public String toString() {
		// Prints every persistent field in declaration order, including id, which shows null
		// before the record is saved.
		return "JCdrAsterisk{" + "id=" + id + ", cdr_start=" + cdr_start + ", cdr_answer=" + cdr_answer + ", cdr_end=" + cdr_end + ", cdr_linkedid=" + cdr_linkedid + ", cdr_type=" + cdr_type + ", cdr_clid=" + cdr_clid + ", cdr_src=" + cdr_src + ", cdr_dst=" + cdr_dst + ", cdr_dcontext=" + cdr_dcontext + ", cdr_peer_src=" + cdr_peer_src + ", cdr_peer_dst=" + cdr_peer_dst + ", cdr_bilsec=" + cdr_bilsec + ", cdr_duration=" + cdr_duration + ", cdr_disposition=" + cdr_disposition + '}';
	}

}

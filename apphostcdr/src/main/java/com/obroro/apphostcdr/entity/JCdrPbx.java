/*
 * Maps one PBX call detail record onto the cdr_pbx table, binding Java field names to cdr_
 * prefixed columns. It stores a linked id, a Joda timestamp, source and destination, a ticket type
 * enum, status and two durations, plus optional trunk, account code, info, recording file, route
 * and transfer extension. Equality and hashing use the id together with the linked id, while
 * natural ordering uses the id alone. The full constructor fills every column but id, leaving that
 * to the provider.
 */
package com.obroro.apphostcdr.entity;

import com.obroro.apphost.commons.entity.enums.ETicketType;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.joda.time.DateTime;

@Entity
@Table(name="cdr_pbx")
public class JCdrPbx implements Serializable, Comparable<JCdrPbx>  {	
	
	/**
	 * Primitive long, so an unsaved instance has id 0 rather than null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private long id;	
	
	@Column(name="cdr_linkedid", nullable = false)
	private String linkedId;	
	
	/**
	 * The Jadira user type lets Hibernate persist the Joda DateTime in the cdr_date column.
	 */
	@Type(type="org.jadira.usertype.dateandtime.joda.PersistentDateTime")
	@Column(name="cdr_date", nullable = false)
	private DateTime dateTime;	
	
	@Column(name="cdr_src", nullable = false)
	private String source;	
	
	@Column(name="cdr_dst", nullable = false)
	private String destination;	
	
	/**
	 * With no Enumerated annotation JPA stores the enum by ordinal, so reordering ETicketType
	 * constants would change the meaning of stored rows.
	 */
	@Column(name="cdr_type", nullable = false)
	private ETicketType ticketType;
	
	@Column(name="cdr_status", nullable = false)
	private String status;
	
	@Column(name="cdr_duration", nullable = false)
	private int duration;
	
	@Column(name="cdr_duration_ticket", nullable = false)
	private int duration_ticket;
	
	@Column(name="cdr_trunk", nullable = true)
	private String trunk;
	
	@Column(name="cdr_accountcode", nullable = true)
	private String account_code;	
	
	@Column(name="cdr_info", nullable = true)
	private String info;
	
	@Column(name="cdr_recordin_file", nullable = true)
	private String recording_file;	
	
	/**
	 * Declared nullable but held in a primitive int, so an unset route is written as 0.
	 */
	@Column(name="cdr_route_pbx", nullable = true)
	private int routePbx;
	
	@Column(name="cdr_transfer_extension", nullable = true)
	private String transfer_extension;	
	
	public JCdrPbx() {
	}

	/**
	 * Sets every column except id, which stays 0 until the provider assigns it.
	 */
	public JCdrPbx(String linkedId, DateTime dateTime, String source, String destination,
			ETicketType ticketType, String status, int duration, int duration_ticket, String trunk,
			String account_code, String info, String recording_file, int routePbx, String transfer_extension) {
		this.linkedId = linkedId;
		this.dateTime = dateTime;
		this.source = source;
		this.destination = destination;
		this.ticketType = ticketType;
		this.status = status;
		this.duration = duration;
		this.duration_ticket = duration_ticket;
		this.trunk = trunk;
		this.account_code = account_code;
		this.info = info;
		this.recording_file = recording_file;
		this.routePbx = routePbx;
		this.transfer_extension = transfer_extension;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getLinkedId() {
		return linkedId;
	}
	public void setLinkedId(String linkedId) {
		this.linkedId = linkedId;
	}
	public DateTime getDateTime() {
		return dateTime;
	}
	public void setDateTime(DateTime dateTime) {
		this.dateTime = dateTime;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public ETicketType getTicketType() {
		return ticketType;
	}
	public void setTicketType(ETicketType ticketType) {
		this.ticketType = ticketType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getTrunk() {
		return trunk;
	}
	public void setTrunk(String trunk) {
		this.trunk = trunk;
	}
	public String getAccount_code() {
		return account_code;
	}
	public void setAccount_code(String account_code) {
		this.account_code = account_code;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getRecording_file() {
		return recording_file;
	}
	public void setRecording_file(String recording_file) {
		this.recording_file = recording_file;
	}	
	public int getRoutePbx() {
		return routePbx;
	}
	public void setRoutePbx(int routePbx) {
		this.routePbx = routePbx;
	}	

	public int getDuration_ticket() {
		return duration_ticket;
	}

	public void setDuration_ticket(int duration_ticket) {
		this.duration_ticket = duration_ticket;
	}
	
	public String getTransfer_extension() {
		return transfer_extension;
	}

	public void setTransfer_extension(String transfer_extension) {
		this.transfer_extension = transfer_extension;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		// Objects.hashCode boxes the long id; for example id 5 with a null linkedId gives 89 * (89
		// * 7 + 5) + 0 = 89 * 628 = 55892.
		hash = 89 * hash + Objects.hashCode(this.id);
		hash = 89 * hash + Objects.hashCode(this.linkedId);
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same runtime class, so an instance of any subclass never equals a
		// plain JCdrPbx.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final JCdrPbx other = (JCdrPbx) obj;
		if (!Objects.equals(this.linkedId, other.linkedId)) {
			return false;
		}
		// Two unsaved records both have id 0, so they are equal exactly when their linked ids
		// match.
		if (!Objects.equals(this.id, other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(JCdrPbx otherCdrPbx) {
		// Orders by id ascending, e.g. ids 3 and 7 give a negative result; records with equal ids
		// compare as 0 even when their linked ids differ, so sorted sets treat them as duplicates.
		int result = Long.compare(id, otherCdrPbx.getId());
		
		if (result != 0)
			return result;
		
		return result;
	}	

}

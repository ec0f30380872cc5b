/*
 * Call record model filled by JConvertEntityDtoToEntity: the PBX conversions set dateTime, status,
 * trunk, routing and transfer fields, while the Asterisk conversion sets start, answer, end, clid,
 * context, peers and disposition, leaving the other group null or zero.
 */
package com.obroro.apphost.commons.entity;

import com.obroro.apphost.commons.entity.enums.ETicketType;

import org.joda.time.DateTime;

import lombok.Data;

@Data
public class JCDR {

	private String linkedId;
	private DateTime dateTime;
	private String source;
	private String destination;
	private ETicketType ticketType;
	private String status;
	private int duration;
	private int duration_ticket;
	private String trunk;
	private String account_code;
	private String info;
	private String recording_file;
	private int routePbx;
	private String transfer_extension;

	private DateTime start;
	private DateTime answer;
	private DateTime end;
	private String clid;
	private String context;
	private String peerSrc;
	private String peerDst;
	private String disposition;
}

/*
 * Carries one call record in either of two shapes. The first constructor fills the PBX fields
 * (status, trunk, account code, recording file, route and transfer extension). The second fills
 * the Asterisk fields (start, uniqueId, billsec, clid, context, peers and disposition). In each
 * case the other shape's fields keep their Java defaults, null or zero.
 */
package com.obroro.apphost.commons.entity.dto;

import com.obroro.apphost.commons.entity.enums.ETicketType;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A PBX or Asterisk CDR; dateTime is epoch milliseconds and dateTimeFormatted, start, answer and
 * end are "yyyy-MM-dd HH:mm:ss".
 */
@Data
@NoArgsConstructor
public class JCDRDto {

	private long id;
	private String linkedId;
	private long dateTime;
	private String dateTimeFormatted;
	private String source;
	private String destination;
	private ETicketType ticketType;
	private String status;
	private int duration;
	private String answer;
	private String end;
	private String trunk;
	private String account_code;
	private String info;
	private String recording_file;
	private int routePbx;
	private int duration_ticket;
	private String transfer_extension;

	private String start;
	private String uniqueId;
	private int billsec;
	private String clid;
	private String context;
	private String peerSrc;
	private String peerDst;
	private String disposition;

	/**
	 * PBX shape; duration comes before answer and end, and duration_ticket after routePbx, so
	 * positional callers must follow this exact order.
	 */
	public JCDRDto(long id, String linkedId, long dateTime, String dateTimeFormatted, String source,
			String destination, ETicketType ticketType, String status, int duration, String answer, String end,
			String trunk, String account_code, String info, String recording_file, int routePbx,
			int duration_ticket, String transfer_extension) {
		this.id = id;
		this.linkedId = linkedId;
		this.dateTime = dateTime;
		this.dateTimeFormatted = dateTimeFormatted;
		this.source = source;
		this.destination = destination;
		this.ticketType = ticketType;
		this.status = status;
		this.duration = duration;
		this.answer = answer;
		this.end = end;
		this.trunk = trunk;
		this.account_code = account_code;
		this.info = info;
		this.recording_file = recording_file;
		this.routePbx = routePbx;
		this.duration_ticket = duration_ticket;
		this.transfer_extension = transfer_extension;
	}

	/**
	 * Asterisk shape; duration and billsec arrive separately, while status, dateTime, trunk and
	 * the other PBX-only fields keep their defaults.
	 */
	public JCDRDto(long id, String linkedId, String start, String answer, String end, String source,
			String destination, ETicketType ticketType, int duration, String uniqueId, int billsec, String clid,
			String context, String peerSrc, String peerDst, String disposition) {
		this.id = id;
		this.linkedId = linkedId;
		this.start = start;
		this.answer = answer;
		this.end = end;
		this.source = source;
		this.destination = destination;
		this.ticketType = ticketType;
		this.duration = duration;
		this.uniqueId = uniqueId;
		this.billsec = billsec;
		this.clid = clid;
		this.context = context;
		this.peerSrc = peerSrc;
		this.peerDst = peerDst;
		this.disposition = disposition;
	}
}

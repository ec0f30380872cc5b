package com.obroro.apphost.commons.entity.dto;

import com.obroro.apphost.commons.entity.enums.ETicketType;

import lombok.Data;

/**
 * An Asterisk CDR as posted; start, answer and end are "yyyy-MM-dd HH:mm:ss".
 */
@Data
public class JCDRAsteriskDto {

	private String start;
	private String answer;
	private String end;
	private String linkedId;
	private ETicketType ticketType;
	private String clid;
	private String source;
	private String destination;
	private String context;
	private String peerSrc;
	private String peerDst;
	private int billsec;
	private int duration;
	private String disposition;
}

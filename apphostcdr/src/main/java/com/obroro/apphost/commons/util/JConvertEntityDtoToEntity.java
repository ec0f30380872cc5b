/*
 * Turns incoming call-record objects into JCDR. The two PBX variants share pbxCdr for the common
 * fields and differ only in where the call time comes from. The Asterisk variant parses its three
 * timestamps with the same pattern. All members are static, and the private constructor prevents
 * instances.
 */
package com.obroro.apphost.commons.util;

import com.obroro.apphost.commons.entity.JCDR;
import com.obroro.apphost.commons.entity.dto.JCDRAsteriskDto;
import com.obroro.apphost.commons.entity.dto.JCDRDto;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class JConvertEntityDtoToEntity {

	/**
	 * Joda formatters are immutable, so one shared instance serves every call; having no zone set,
	 * it parses in the default time zone, so "2023-11-14 22:13:25" becomes that wall-clock time in
	 * the server's zone.
	 */
	private static final DateTimeFormatter FMT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

	private JConvertEntityDtoToEntity() {
	}

	// ISION sends the call time as epoch milliseconds
	public static JCDR cdrDtoToCdr(JCDRDto dto) {
		JCDR cdr = pbxCdr(dto);
		// dateTime is a primitive long, so an unset value is 0 and yields the epoch instant rather
		// than null.
		cdr.setDateTime(new DateTime(dto.getDateTime()));
		return cdr;
	}

	// Other PBXs send the call time as "yyyy-MM-dd HH:mm:ss"
	public static JCDR cdrDtoFluxToCdr(JCDRDto dto) {
		JCDR cdr = pbxCdr(dto);
		// A string that does not match the pattern makes parseDateTime throw
		// IllegalArgumentException.
		cdr.setDateTime(FMT.parseDateTime(dto.getDateTimeFormatted()));
		return cdr;
	}

	/**
	 * Copies the fields common to both PBX variants and leaves dateTime null for the caller to
	 * set.
	 */
	private static JCDR pbxCdr(JCDRDto dto) {
		JCDR cdr = new JCDR();
		cdr.setLinkedId(dto.getLinkedId());
		cdr.setSource(dto.getSource());
		cdr.setDestination(dto.getDestination());
		cdr.setTicketType(dto.getTicketType());
		cdr.setStatus(dto.getStatus());
		cdr.setDuration(dto.getDuration());
		cdr.setDuration_ticket(dto.getDuration_ticket());
		cdr.setTrunk(dto.getTrunk());
		cdr.setAccount_code(dto.getAccount_code());
		cdr.setInfo(dto.getInfo());
		cdr.setRecording_file(dto.getRecording_file());
		cdr.setRoutePbx(dto.getRoutePbx());
		cdr.setTransfer_extension(dto.getTransfer_extension());
		return cdr;
	}

	// duration carries the billed seconds and duration_ticket the whole call, as cdr_asterisk stores them
	public static JCDR cdrDtoAsteriskToCdr(JCDRAsteriskDto dto) {
		JCDR cdr = new JCDR();
		// Each timestamp is parsed only when present, so a call that was never answered keeps
		// answer null instead of failing the parse.
		cdr.setStart(dto.getStart() != null ? FMT.parseDateTime(dto.getStart()) : null);
		cdr.setAnswer(dto.getAnswer() != null ? FMT.parseDateTime(dto.getAnswer()) : null);
		cdr.setEnd(dto.getEnd() != null ? FMT.parseDateTime(dto.getEnd()) : null);
		cdr.setLinkedId(dto.getLinkedId());
		cdr.setTicketType(dto.getTicketType());
		cdr.setClid(dto.getClid());
		cdr.setSource(dto.getSource());
		cdr.setDestination(dto.getDestination());
		cdr.setContext(dto.getContext());
		cdr.setPeerSrc(dto.getPeerSrc());
		cdr.setPeerDst(dto.getPeerDst());
		cdr.setDuration(dto.getBillsec());
		cdr.setDuration_ticket(dto.getDuration());
		cdr.setDisposition(dto.getDisposition());
		return cdr;
	}
}

/*
 * JPA entity stored in the extension table with a generated id. The test posts extensionNumber,
 * name and requestVoiceMailPassword and reads back number, displayName and
 * requestVoicemailPassword.
 */
package com.obroro.apphostcdr.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name="extension")
public class JExtension {

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	private Integer elementId;
	private String number;
	private String password;
	private String displayName;
	private Boolean requestVoicemailPassword;
	private String email;
}

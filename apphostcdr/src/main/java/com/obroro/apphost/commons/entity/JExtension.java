/*
 * Extension as received in a request body, for example inside JExtensionList.
 */
package com.obroro.apphost.commons.entity;

import lombok.Data;

@Data
public class JExtension {

	private Integer elementId;
	private String extensionNumber;
	private String name;
	private String email;
	private String password;
	private boolean requestVoiceMailPassword;
}

/*
 * Reply envelope pairing a typed payload in data with a list of error messages.
 */
package com.obroro.apphost.commons.api.response;

import java.util.List;

import lombok.Data;

@Data
public class JResponse<T> {

	private T data;

	private List<String> errors;
}

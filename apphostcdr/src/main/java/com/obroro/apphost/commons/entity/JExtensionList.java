/*
 * Request body that wraps several extensions under the JSON key extensions.
 */
package com.obroro.apphost.commons.entity;

import java.util.List;

import lombok.Data;

@Data
public class JExtensionList {

	private List<JExtension> extensions;
}

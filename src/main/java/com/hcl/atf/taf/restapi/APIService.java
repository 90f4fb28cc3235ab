/*
 * A mutable bean for one REST service definition, with no logic of its own: the request target
 * (base URI, port, base path, params), the request itself (HTTP method, content type, body) and
 * how to judge the response (validation mode, parse path, expected result, relational operator,
 * custom handler name). Every field starts null, and each getter returns exactly what its setter
 * last stored.
 */
package com.hcl.atf.taf.restapi;

import java.util.Map;

/**
 * One REST service definition, as a test data manager reads it. parseResult is the expected value:
 * a Boolean, an Integer or a String, which the validators compare by its type.
 */
public class APIService {
	private String name;
	private String groupName;
	private String baseUri;
	/**
	 * Held as text, not a number; nothing here checks that it parses.
	 */
	private String port;
	private String basePath;
	/**
	 * Stored and returned by reference, so changes the caller makes to the map after setParams
	 * show through getParams.
	 */
	private Map<String, String> params;
	private String body;
	private String httpMethod;
	private String contentType;
	private String validationMode;
	private String responseParsePath;
	/**
	 * Declared as Object, so the setter accepts any type, not only the three the validators
	 * compare; a Double stored here passes through unchanged.
	 */
	private Object parseResult;
	private String relationalOperator;
	private String customHandlerName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getBaseUri() {
		return baseUri;
	}

	public void setBaseUri(String baseUri) {
		this.baseUri = baseUri;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getValidationMode() {
		return validationMode;
	}

	public void setValidationMode(String validationMode) {
		this.validationMode = validationMode;
	}

	public String getResponseParsePath() {
		return responseParsePath;
	}

	public void setResponseParsePath(String responseParsePath) {
		this.responseParsePath = responseParsePath;
	}

	public Object getParseResult() {
		return parseResult;
	}

	public void setParseResult(Object parseResult) {
		this.parseResult = parseResult;
	}

	public String getRelationalOperator() {
		return relationalOperator;
	}

	public void setRelationalOperator(String relationalOperator) {
		this.relationalOperator = relationalOperator;
	}

	public String getCustomHandlerName() {
		return customHandlerName;
	}

	public void setCustomHandlerName(String customHandlerName) {
		this.customHandlerName = customHandlerName;
	}
}

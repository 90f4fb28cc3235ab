/*
 * Response wrapper that Jackson serializes under the capitalised keys Result, Record and Message;
 * the constructors set a result together with either a message or a record.
 */
package com.hcl.atf.taf.util;

import com.fasterxml.jackson.annotation.JsonProperty;

public class JTableSingleResponse {
	@JsonProperty(value="Result")
    private String Result;

    @JsonProperty(value="Record")
    private Object Record;
    
    /**
     * Defaults to an empty string, so a response built without a message carries empty text rather
     * than null.
     */
    @JsonProperty(value="Message")
	private String Message="";

    public JTableSingleResponse(){
    }

    public JTableSingleResponse(final String Result) {
        super();
        this.Result = Result;
    }

    public JTableSingleResponse(final String Result, final String Message) {
        super();
        this.Result = Result;
        this.Message = Message;
    }

    public JTableSingleResponse(final String Result, final Object Record) {
      super();
      this.Result = Result;
      this.Record = Record;
  }

    public String getResult() {
        return Result;
    }

    public void setResult(final String Result) {
        this.Result = Result;
    }

    public Object getRecord() {
        return Record;
    }

    public void setRecords(final Object Record) {
        this.Record = Record;
    }

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}
}

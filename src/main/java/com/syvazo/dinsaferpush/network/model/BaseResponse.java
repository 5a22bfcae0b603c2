/*
 * Holds the common envelope of a server reply: action, command, message id, error text, a numeric
 * status and an untyped result payload.
 */
package com.syvazo.dinsaferpush.network.model;

import com.syvazo.dinsaferpush.annotation.DontProguard;

@DontProguard
public class BaseResponse {

	/**
	 * Field names keep their capital first letter. A reflection-based mapper such as Gson with
	 * default naming matches JSON keys to these exact names.
	 */
	private String Action;
	
	private String Cmd;
	
	private String ErrorMessage;
	
	private String MessageId;
	
	private Object Result;
	
	private int Status;

	public BaseResponse() {
	}

	public String getAction() {
		return Action;
	}

	public String getCmd() {
		return Cmd;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public String getMessageId() {
		return MessageId;
	}

	public Object getResult() {
		return Result;
	}

	public int getStatus() {
		return Status;
	}

	/**
	 * Only a Status of exactly 1 counts as success. Any other code returns false, including 0,
	 * which is the value when nothing sets the field.
	 */
	public boolean isSuccess() {
		return getStatus() == 1;
	}

	public void setAction(String action) {
		this.Action = action;
	}

	public void setCmd(String cmd) {
		this.Cmd = cmd;
	}

	public void setErrorMessage(String errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public void setMessageId(String messageId) {
		this.MessageId = messageId;
	}

	public void setResult(Object result) {
		this.Result = result;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

}

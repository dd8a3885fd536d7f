/*
 * Lombok bean carrying one header contact's identifier, name and contact details as strings, all
 * null until set, with generated accessors and equality.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class HeaderContact implements Serializable {
	
	private String id;
	private String name;
	private String contactName;
	private String contactDepartment;
	private String contactRole;
	private String contactTelephone;
	private String contactFax;
	private String contactX400;
	private String contactUri;
	private String contactEmail;
}

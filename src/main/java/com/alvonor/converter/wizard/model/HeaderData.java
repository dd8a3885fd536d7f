/*
 * Holds message-header values (identity, test and truncation flags, dates, sender and receiver
 * contacts, dataset and key-family references) and converts them to and from a flat Properties map
 * keyed by "header.*" names. The Properties constructor reads each key into the matching field,
 * and toProperties writes the same keys back, plus two fixed ones, so a header can be saved and
 * reloaded. Lombok @Data supplies the getters and setters that both methods go through.
 */
package com.alvonor.converter.wizard.model;

import java.io.Serializable;
import java.util.Properties;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

@Data
public class HeaderData implements Serializable {

	private static final long serialVersionUID = -1154495077338654130L;

	private String id;
	/**
	 * Defaults to false here, and also when loaded from Properties with the key absent, since
	 * Boolean.valueOf(null) is false.
	 */
	private boolean test = false;
	private String preparedDate;
	/**
	 * Both contacts start as empty objects, so getSender() and getReceiver() return non-null until
	 * a setter replaces them; toProperties dereferences them directly.
	 */
	private HeaderContact sender = new HeaderContact();
	private HeaderContact receiver = new HeaderContact();

	//--- DataSet
	private boolean truncated = false;
	private String name;
	private String datasetAgency;
	private String datasetId;
	private String datasetAction;
	private String keyFamilyAgency;
	private String keyFamilyRef;
	private String extractedDate;

	private String reportingBegin;
	private String reportingEnd;




	/**
	 * Leaves every String field null; call the setters before toProperties, which needs several of
	 * them non-null.
	 */
	public HeaderData() {

	}

	/**
	 * Each missing key leaves the matching String field null rather than empty.
	 */
	public HeaderData(Properties format) {
		setId(format.getProperty("header.id"));
		// Boolean.valueOf ignores case, so "TRUE" gives true, while "yes" or an absent key gives
		// false.
		setTest(Boolean.valueOf(format.getProperty("header.test")));
		setTruncated(Boolean.valueOf(format.getProperty("header.truncated")));
		setName(format.getProperty("header.name"));
		setPreparedDate(format.getProperty("header.prepared"));
		// Builds new contacts and installs them with setSender and setReceiver, replacing the
		// empty ones created by the field initializers.
		HeaderContact senderContact = new HeaderContact();
		senderContact.setId(format.getProperty("header.senderid"));
		senderContact.setName(format.getProperty("header.sendername"));
		senderContact.setContactName(format.getProperty("header.sendercontactname"));
		senderContact.setContactDepartment(format.getProperty("header.sendercontactdepartment"));
		senderContact.setContactRole(format.getProperty("header.sendercontactrole"));
		senderContact.setContactTelephone(format.getProperty("header.sendercontacttelephone"));
		senderContact.setContactFax(format.getProperty("header.sendercontactfax"));
		senderContact.setContactX400(format.getProperty("header.sendercontactx400"));
		senderContact.setContactUri(format.getProperty("header.sendercontacturi"));
		senderContact.setContactEmail(format.getProperty("header.sendercontactemail"));
		setSender(senderContact);
		HeaderContact receiverContact = new HeaderContact();
		receiverContact.setName(format.getProperty("header.receivername"));
		receiverContact.setContactName(format.getProperty("header.receivercontactname"));
		receiverContact.setContactDepartment(format.getProperty("header.receivercontactdepartment"));
		receiverContact.setContactRole(format.getProperty("header.receivercontactrole"));
		receiverContact.setContactTelephone(format.getProperty("header.receivercontacttelephone"));
		receiverContact.setContactFax(format.getProperty("header.receivercontactfax"));
		receiverContact.setContactX400(format.getProperty("header.receivercontactx400"));
		receiverContact.setContactUri(format.getProperty("header.receivercontacturi"));
		receiverContact.setContactEmail(format.getProperty("header.receivercontactemail"));
		receiverContact.setId(format.getProperty("header.receiverid"));
		setReceiver(receiverContact);
		setKeyFamilyRef(format.getProperty("header.keyfamilyref"));
		setKeyFamilyAgency(format.getProperty("header.keyfamilyagency"));
		setDatasetAgency(format.getProperty("header.datasetagency"));
		setDatasetId(format.getProperty("header.datasetid"));
		setDatasetAction(format.getProperty("header.datasetaction"));
		setExtractedDate(format.getProperty("header.extracted"));
		setReportingBegin(format.getProperty("header.reportingbegin"));
		setReportingEnd(format.getProperty("header.reportingend"));
	}

	/**
	 * Writes every field under the key the Properties constructor reads, so loading the result
	 * gives back equal values, except that null dataset and reporting fields come back as empty
	 * strings.
	 */
	public Properties toProperties() {
		Properties format = new Properties();
		// header.lang and header.source are always written, but the Properties constructor does
		// not read them.
		format.setProperty("header.lang", "en");
		// Properties.setProperty rejects null values with a NullPointerException, so id, name,
		// preparedDate and every sender and receiver field must be set before this is called.
		format.setProperty("header.id", getId());
		// Concatenation with an empty string yields "true" or "false", which the constructor
		// parses back.
		format.setProperty("header.test", this.isTest() + "");
		format.setProperty("header.truncated", this.isTruncated() + "");
		format.setProperty("header.name", getName());
		format.setProperty("header.prepared", getPreparedDate());
		format.setProperty("header.senderid", getSender().getId());
		format.setProperty("header.sendername", getSender().getName());
		format.setProperty("header.sendercontactname", getSender().getContactName());
		format.setProperty("header.sendercontactdepartment", getSender().getContactDepartment());
		format.setProperty("header.sendercontactrole", getSender().getContactRole());
		format.setProperty("header.sendercontacttelephone", getSender().getContactTelephone());
		format.setProperty("header.sendercontactfax", getSender().getContactFax());
		format.setProperty("header.sendercontactx400", getSender().getContactX400());
		format.setProperty("header.sendercontacturi", getSender().getContactUri());
		format.setProperty("header.sendercontactemail", getSender().getContactEmail());
		format.setProperty("header.receivername", getReceiver().getName());
		format.setProperty("header.receivercontactname", getReceiver().getContactName());
		format.setProperty("header.receivercontactdepartment", getReceiver().getContactDepartment());
		format.setProperty("header.receivercontactrole", getReceiver().getContactRole());
		format.setProperty("header.receivercontacttelephone", getReceiver().getContactTelephone());
		format.setProperty("header.receivercontactfax", getReceiver().getContactFax());
		format.setProperty("header.receivercontactx400", getReceiver().getContactX400());
		format.setProperty("header.receivercontacturi", getReceiver().getContactUri());
		format.setProperty("header.receivercontactemail", getReceiver().getContactEmail());
		format.setProperty("header.receiverid", getReceiver().getId());
		// From here on defaultString turns null into "", so unset dataset, key-family, extracted
		// and reporting fields are written as empty strings instead of failing.
		format.setProperty("header.keyfamilyref", StringUtils.defaultString(getKeyFamilyRef()));
		format.setProperty("header.keyfamilyagency", StringUtils.defaultString(getKeyFamilyAgency()));
		format.setProperty("header.datasetagency", StringUtils.defaultString(getDatasetAgency()));
		format.setProperty("header.datasetid", StringUtils.defaultString(getDatasetId()));
		format.setProperty("header.datasetaction", StringUtils.defaultString(getDatasetAction()));
		format.setProperty("header.extracted", StringUtils.defaultString(getExtractedDate()));
		format.setProperty("header.reportingbegin", StringUtils.defaultString(getReportingBegin()));
		format.setProperty("header.reportingend", StringUtils.defaultString(getReportingEnd()));
		format.setProperty("header.source", "");
		return format;

	}


}

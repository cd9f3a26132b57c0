package com.elvavia.livechat.model;

import java.util.Date;
import java.util.Vector;

/**
 * Plain holder filled by ChatRecord.parse. The Vector comments give the element types.
 */
public final class VisitorDetail {

  public String name;
  public String email;
  public String phone;
  public String company;
  public String address;
  public String city;
  public Date createdTime;
  public Date updatedTime;
  public Vector tags;  //store string
  public String note;
  public Vector labels;//store string
  public String region;
  public String country;
  public String zipCode;
  public String website;
  public String ip;
  public Vector ticketIds; //store member
  public Vector customFields; //store NameValue
  public String source;
  public String medium;
  public String transcript; // record text, lines joined with Delimiter.SEPARATOR
  
}

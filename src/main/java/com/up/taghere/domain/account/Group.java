package com.up.taghere.domain.account;

import com.up.taghere.domain.TagHere;

/**
 * An entry of Account's group list; nothing reads its fields.
 */
@SuppressWarnings("serial")
public class Group extends TagHere {

}

package com.up.tuji.client.account;

import com.up.tuji.client.Tuji;

/**
 * An entry of Account's group list; nothing reads its fields.
 */
@SuppressWarnings("serial")
public class Group extends Tuji {

}

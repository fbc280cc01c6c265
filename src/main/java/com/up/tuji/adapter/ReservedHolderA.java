package com.up.tuji.adapter;

/**
 * 站位，不做事用
 */
class ReservedHolderA {
}

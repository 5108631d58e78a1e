package com.gartenix.aafoundation.model;

/**
 * 钱包记录
 */
public class Record extends NestedEntity {
}

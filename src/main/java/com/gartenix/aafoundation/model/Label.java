package com.gartenix.aafoundation.model;

/**
 * 标签
 */
public class Label extends Entity{
}

/*
 * Common base that ties Serializable to the two dictionary conversion interfaces every model
 * implements.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.AAValueFromDictionary;
import com.gartenix.aafoundation.packet.AAValueToDictionary;

import java.io.Serializable;

public abstract class ModelBase implements AAValueFromDictionary,AAValueToDictionary,Serializable{
}

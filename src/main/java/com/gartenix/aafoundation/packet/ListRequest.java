/*
 * The constructor attaches a new Table to the Query that Request's field initializer has already
 * created.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Table;

/** \ingroup Packet
 * 列表请求基类: 查询信息带一个分页的表
 */
public abstract class ListRequest extends Request {

	public ListRequest() {
		query.setTable(new Table());
	}
}

package com.gartenix.aafoundation.packet;

/**
 * <p>
 * 用户操作状态列表请求
 * </p>
 *
 * 
 *         \ingroup Packet <br>
 */
public class UserOperateListRequest extends ListRequest {

    public UserOperateListRequest() {
        super();
        // Runs after the parent constructor, so the query table ends as null.
        this.query.setTable(null);
    }
}

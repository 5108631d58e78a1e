/*
 * A comment record that adds text, a praise state, author and target user ids, a delete flag, an
 * update timestamp and a nested User to Entity's id, name and timestamp. Both converters are
 * overridden so that the user field is written as a nested JSON object and read back through
 * User's own converters. Every other field, whether declared here or in Entity, goes through
 * Entity's appendValueToJson and setValueToAttribute. Numeric fields start at -1, which counts as
 * unset, so a fresh Comment serializes only the fields that have been given values.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 评论
 *
 *
 */
public class Comment extends Entity{

    private String content;// 评论内容
    /**
     * Starts at -1 like the other numeric fields here, so valueToDictionary leaves it out until a
     * value is set or read from JSON.
     */
    private int statPraise = -1;
    private long userId = -1;// 评论的人
    private long userIdTo = -1;// 评论给哪个用户id;
    private int delete = -1;
    private String timestampUpdate;
    private User user;

    public int getStatPraise() {
        return statPraise;
    }

    public void setStatPraise(int statPraise) {
        this.statPraise = statPraise;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserIdTo() {
        return userIdTo;
    }

    public void setUserIdTo(long userIdTo) {
        this.userIdTo = userIdTo;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public String getTimestampUpdate() {
        return timestampUpdate;
    }

    public void setTimestampUpdate(String timestampUpdate) {
        this.timestampUpdate = timestampUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String valueToDictionary(Object model) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("{");

        Class<?> clazz = model.getClass();
        Field[] field = clazz.getDeclaredFields(); // 获取所有成员
        for (Field fie : field) {
            // The user field needs its own branch because appendValueToJson would write User's
            // toString as a quoted string. Here User's own valueToDictionary output is inserted
            // unquoted as a nested object, and a null user is left out.
            if (fie.getName().equals("user")){
                User user = (User) clazz.getMethod(ComomnUtil.getMethodName(
                        fie.getName())).invoke(model);
                if (user != null) {
                    sb.append("\"").append(fie.getName()).append("\":")
                            .append(user.valueToDictionary(user)).append(",");
                }
               } else{
                Object filedValue = clazz
                        .getMethod(ComomnUtil.getMethodName(fie.getName()))
                        .invoke(model);
                if (filedValue == null) {
                    continue;
                } else {
                    appendValueToJson(fie, filedValue, sb);

                }
            }
        }
        // Only the direct superclass is walked, which for Comment is Entity and supplies id, name
        // and timestamp. Keys follow getDeclaredFields order, which Java does not guarantee.
        Class supClazz = clazz.getSuperclass();
        field = supClazz.getDeclaredFields();
        for (Field fie : field) {
            Object filedValue = supClazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
            if (filedValue == null) {
                continue;
            } else {
                appendValueToJson(fie, filedValue, sb);
            }
        }

        // Every pair is appended with a trailing comma, so the last comma is dropped here. With no
        // pairs the result is {}.
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);

        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public Object valueFromDictionary(JSONObject jsonObject, Object xinst) throws Exception {
        Class<?> clazz = xinst.getClass();
        Field[] field = clazz.getDeclaredFields();
        for (Field fie : field) {
            if (jsonObject.has(fie.getName())) {
                // A new User is filled from the nested object by User's valueFromDictionary,
                // replacing any earlier user. getJSONObject throws JSONException if the value is
                // not an object.
                if (fie.getName().equalsIgnoreCase("user")) {
                    JSONObject jsonObj = jsonObject.getJSONObject(fie.getName());
                    this.user = new User();
                    this.user.valueFromDictionary(jsonObj, this.user);

                } else {
                    setValueToAttribute(fie, clazz, jsonObject, xinst);
                }

            }

        }

        Class supClazz = clazz.getSuperclass();
        field = supClazz.getDeclaredFields();
        for (Field fie : field) {
            if (jsonObject.has(fie.getName())) {
                setValueToAttribute(fie, supClazz, jsonObject, xinst);

            }

        }
        return xinst;
    }
}

/*
 * Converts a post with its author, text, image list, counters and status flags to a JSON object
 * string and back through reflection. Serialization walks this class's declared fields and then
 * its direct superclass's. The User is nested as an object, the images become an array of wrapped
 * objects, and every other non-null value goes to the inherited appendValueToJson. Deserialization
 * reverses the same layout, rebuilding the User and each Image from their nested JSON and leaving
 * other fields to setValueToAttribute.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 微博
 *
 */
public class Weibo extends Entity {
	private User user;
	private String content; //正文
	private ArrayList<Image> images; //图片
	/**
	 * The int counters and flags default to -1; as primitives they are never null, so they are
	 * always serialized, -1 included.
	 */
	private int statRepost = -1; // 转发数
	private int statComment = -1; // 评论数
	private int statPraise = -1; // 点赞数
	private int statDevalue = -1; // 点踩数
	private int delete = -1; //是否删除
	private long userIdTo= -1;
	private int praiseStatus= -1; //点赞状态
	private int devalueStatus= -1; //点踩状态
	private String timestampUpdate;
	private String imagePath;
	

	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public long getUserIdTo() {
		return userIdTo;
	}
	public void setUserIdTo(long userIdTo) {
		this.userIdTo = userIdTo;
	}
	public int getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public int getDevalueStatus() {
		return devalueStatus;
	}

	public void setDevalueStatus(int devalueStatus) {
		this.devalueStatus = devalueStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getStatRepost() {
		return statRepost;
	}

	public void setStatRepost(int statRepost) {
		this.statRepost = statRepost;
	}

	public int getStatComment() {
		return statComment;
	}

	public void setStatComment(int statComment) {
		this.statComment = statComment;
	}

	public int getStatPraise() {
		return statPraise;
	}

	public void setStatPraise(int statPraise) {
		this.statPraise = statPraise;
	}

	public int getStatDevalue() {
		return statDevalue;
	}

	public void setStatDevalue(int statDevalue) {
		this.statDevalue = statDevalue;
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

	@Override
	public String valueToDictionary(Object object) throws Exception {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		Class cls = object.getClass();
		Field[] fields = cls.getDeclaredFields();
		int length1 = fields.length;
		for (int i = 0; i < length1; i++) {
			if(fields[i].getName().equals("repostWeibo")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Weibo result = (Weibo) method.invoke(object);
				Weibo weibos = result;
				if (weibos != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append(weibos.valueToDictionary(weibos));
					buffer.append(",");
				}
			}
			// A null user is omitted; otherwise User's own converter writes the nested object.
			if(fields[i].getName().equals("user")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				User result = (User) method.invoke(object);
				User users = result;
				if (users != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append(users.valueToDictionary(users));
					buffer.append(",");
				}
			}
			else if(fields[i].getName().equals("images")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object images = method.invoke(object);
				if (images != null) {
					ArrayList<Image> imageList = (ArrayList<Image>)images;
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append("[");
					// Each image is wrapped in its own object under the key image, so two images
					// give [{"image":{...}},{"image":{...}}]; valueFromDictionary unwraps that
					// same key.
					for (int j = 0; j < imageList.size(); j++) {
						buffer.append("{");
						buffer.append("\"");
						buffer.append("image");
						buffer.append("\":");
						buffer.append(imageList.get(j).valueToDictionary(imageList.get(j)));
						buffer.append("},");
					}
					// Drops the comma after the last wrapped image; for an empty list the buffer
					// ends with [ and nothing is removed, giving [].
					if (buffer.toString().endsWith(",")) {
						buffer.deleteCharAt(buffer.length() - 1);
					}
					buffer.append("]");
					// The comma after ] separates the array from the next entry and is trimmed at
					// the end if it comes last.
					buffer.append(",");
				}
			}
			else{
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object valueObj = method.invoke(object);
				if (valueObj != null) {
					appendValueToJson(fields[i], valueObj, buffer);
				}
			}
		}
		// Only the immediate superclass's fields are added, each needing a public getter there.
		Class parentClass = cls.getSuperclass();
		Field[] parentFields = parentClass.getDeclaredFields();
		int length = parentFields.length;
		for (int i = 0; i < length; i++) {
			Method method = parentClass.getMethod(ComomnUtil.getMethodName(parentFields[i].getName()));
			Object valueObj = method.invoke(object);
			if (valueObj != null) {
				appendValueToJson(parentFields[i], valueObj, buffer);
			}
		}
		// Removes the final separator so the object closes cleanly; with no entries the result is
		// {}.
		if (buffer.toString().endsWith(",")) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("}");
		return buffer.toString();
	}
	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object object)
			throws Exception {
		Class cls = object.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			// 判断json对象中有没有指定名称的属性
			if (jsonObject.has(field.getName())) {
				if(field.getName().equalsIgnoreCase("user")){
					JSONObject subJSONObject = jsonObject.getJSONObject(field.getName());
					this.user = new User();
					this.user.valueFromDictionary(subJSONObject, this.user);
				}else if(field.getName().equalsIgnoreCase("images")){
					// getJSONArray throws if the value under images is not a JSON array, which
					// aborts the whole conversion.
					JSONArray array = jsonObject.getJSONArray("images");
					if(array!=null){
						// A new list replaces any previous images, so the result holds only the
						// images present in the JSON.
						images = new ArrayList<Image>();
						int size = array.length();
						for (int i = 0; i < size; i++) {
							Image image = new Image();
							// Each element must be an object carrying an image key, mirroring how
							// valueToDictionary wraps images; a missing key throws.
							image = (Image) image.valueFromDictionary(array.getJSONObject(i).getJSONObject("image"),image);
							images.add(image);
						}
					}
				}else{
					setValueToAttribute(field, cls, jsonObject, object);
				}
			}
		}
		Class parentClass = cls.getSuperclass();
		Field[] parentFields = parentClass.getDeclaredFields();
		for (Field field : parentFields) {
			// 判断json对象中有没有指定名称的属性
			if (jsonObject.has(field.getName())) {
				// Superclass fields are filled through setValueToAttribute against the superclass,
				// after this class's own fields.
				setValueToAttribute(field, parentClass, jsonObject, object);
			}
		}
		return object;
	}
}

package unnamed;

/**
 * 网络类型
 */
public enum NetworkType {
	/**
	 * 中国电信wap类型
	 */
	TYPE_CT_WAP,
	/**
	 * 中国电信net类型
	 */
	TYPE_CT_NET,
	/**
	 * 中国电信的2G wap类型
	 */
	TYPE_CT_WAP_2G,
	/**
	 * 中国电信的2G net类型
	 */
	TYPE_CT_NET_2G,
	/**
	 * 中国移动wap类型
	 */
	TYPE_CM_WAP,
	/**
	 * 中国移动net类型
	 */
	TYPE_CM_NET,
	/**
	 * 中国移动的2G wap类型
	 */
	TYPE_CM_WAP_2G,
	/**
	 * 中国移动的2G net类型
	 */
	TYPE_CM_NET_2G,
	/**
	 * 中国联通wap类型
	 */
	TYPE_CU_WAP,
	/**
	 * 中国联通net类型
	 */
	TYPE_CU_NET,
	/**
	 * 中国联通的2G wap类型
	 */
	TYPE_CU_WAP_2G,
	/**
	 * 中国联通的2G net类型
	 */
	TYPE_CU_NET_2G,
	/**
	 * 其它类型
	 */
	TYPE_OTHER,
	/**
	 * 未开启网络
	 */
	TYPE_NET_WORK_DISABLED,
	/**
	 * wifi网络
	 */
	TYPE_WIFI;
}

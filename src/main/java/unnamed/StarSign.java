package unnamed;

/**
 * The twelve signs in the order of User.starSign (1 水瓶座 … 12 摩羯座); NONE is unset.
 */
public enum StarSign {
	NONE,
	SHUI_PING,
	SHUANG_YU,
	BAI_YANG,
	JIN_NIU,
	SHUANG_ZI,
	JU_XIE,
	SHI_ZI,
	CHU_NV,
	TIAN_CHENG,
	TIAN_XIE,
	SHE_SHOU,
	MO_JIE;
}

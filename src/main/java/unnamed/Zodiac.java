package unnamed;

/**
 * NONE, with ordinal 0, followed by twelve further named constants.
 */
public enum Zodiac
{
  NONE,
  SHUANG_YU,
  BAI_YANG,
  TIAN_XIE,
  MO_JIE,
  CHU_NV,
  SHUI_PING,
  TIAN_CHENG,
  SHUANG_ZI,
  SHI_ZI,
  JU_XIE,
  SHE_SHOU,
  JIN_NIU
}

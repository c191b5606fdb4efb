package com.nordelio.games.common;

/**
 * The return value tells the caller whether confirmation passed. The sample always returns false.
 */
public interface PointsConfirm {
	/**
	 * 本函数的实现方式，参考以下示例：
	 * @Override
	 * public boolean confirm(boolean pIsConfirm) {
	 * 		if (pIsConfirm) {
	 * 		}
	 * 		
	 * 		return false;
	 * }
	 * @param pIsConfirm，true或false，视具体情况而定
	 * @return 是否通过
	 */
	public boolean confirm(boolean pIsConfirm);
}

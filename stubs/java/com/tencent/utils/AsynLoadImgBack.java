// Stand-in for the Tencent Open SDK's AsynLoadImgBack: the result of saving share images locally.
package com.tencent.utils;

import java.util.ArrayList;

public interface AsynLoadImgBack {
	void saved(int result, String filePath);

	void batchSaved(int result, ArrayList<String> imgPaths);
}

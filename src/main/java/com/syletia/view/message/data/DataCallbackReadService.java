/*
 * Response type that adds nothing beyond its inherited base fields.
 */
package com.syletia.view.message.data;

import com.syletia.bean.HttpBaseResponseData;

public class DataCallbackReadService extends HttpBaseResponseData {

	private static final long serialVersionUID = -5973608251586425475L;

}

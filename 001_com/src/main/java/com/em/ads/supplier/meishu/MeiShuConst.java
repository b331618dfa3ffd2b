/*
 * Defines the string error codes the MeiShu adapters pass to handleFailed, one per stage: SDK
 * init, load, empty load, empty ad at show, show and render.
 */
package com.em.ads.supplier.meishu;

/**
 * <pre>
 * 描述：美数广告SDK的错误码（自定义）
 * </pre>
 */
public class MeiShuConst {

	public static final String MEISHU_INIT_FAIL = "meishu_init_fail";             //初始化MeiShuSDK失败
	public static final String MEISHU_LOAD_FAIL = "meishu_load_fail";             //加载失败
	public static final String MEISHU_LOAD_EMPTY = "meishu_load_empty";           //加载成功，但是广告为空
	public static final String MEISHU_SHOW_EMPTY = "meishu_show_empty";           //展示时，广告为空
	public static final String MEISHU_SHOW_FAIL = "meishu_show_fail";           //广告展示失败
	public static final String MEISHU_RENDER_FAIL = "meishu_render_fail";           //广告渲染失败

}

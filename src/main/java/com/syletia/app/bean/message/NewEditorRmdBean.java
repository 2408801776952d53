package com.syletia.app.bean.message;

/**
 * 服务端下发的一批编辑推荐，同 EditorRecommendBean
 */
public class NewEditorRmdBean extends EditorRecommendBean {
}

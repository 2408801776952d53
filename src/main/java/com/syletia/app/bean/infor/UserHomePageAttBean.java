package com.syletia.app.bean.infor;

import com.syletia.app.bean.comment.PariseBean;

/**
 * 主页里关注的人：id、昵称、头像，同 PariseBean
 */
public class UserHomePageAttBean extends PariseBean {
}

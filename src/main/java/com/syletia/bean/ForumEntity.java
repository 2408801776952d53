/*
 * Adds no fields; it only gives posts from the server or web page their own type, which
 * getForumFather accepts.
 */
package com.syletia.bean;

/**
 * 服务器或网页（JumpCircleDetail）给出的帖子，字段同 ForumEntityFather
 */
public class ForumEntity extends ForumEntityFather {

    private static final long serialVersionUID = 1L;
}

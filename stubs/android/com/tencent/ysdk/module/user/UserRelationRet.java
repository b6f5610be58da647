package com.tencent.ysdk.module.user;

/**
 * Stand-in for YSDK's relation result.
 */
public class UserRelationRet {
}

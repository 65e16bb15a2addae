/*
 * Declares message operations keyed by a user id: a paged list filtered by a Message, an unread
 * count, a single unread message and a status update taking an id string, plus save, update and a
 * paged list. Every method answers with an ApiResult.
 */
package cn.gallatec.xyyf.service;

import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.result.ApiResult;

import java.util.List;

public interface MessageService {

    /**
     * 我的消息列表
     * @param uid
     * @param msg
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult<OnePage<Message>> messageList(String uid, Message msg, Integer pageNo, Integer pageSize);

    /**
     * 未读消息数量
     * @param uid
     */
    ApiResult<Long> unreadMsgCount(String uid);

    /**
     * 更新消息状态
     * @param uids
     */
    ApiResult<Boolean> updateMessageStatus(String uids);

    ApiResult<Message> unreadMsg(String uid);

    ApiResult<List<Message>> anunciateMsg();

    ApiResult saveMsg(Message message);

    ApiResult updateMsg(Message message) ;

    /**
     * Takes no uid, unlike messageList, so only the Message fields filter it.
     */
    ApiResult list(Message message, Integer pageNo, Integer pageSize);
}

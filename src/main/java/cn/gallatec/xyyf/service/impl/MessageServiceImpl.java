/*
 * Handles message listing, counting, status changes and saving on top of MessageRepository, and
 * wraps each result in ApiResult. Calls made for one user return NO_UID on a blank uid. Calls that
 * take an entity or an id list return PARAMETER_ERROR on bad input. Both checks run before any
 * repository access. messageList and the admin list share the private page helper, which counts
 * with the same probe it later fetches with and sorts newest first. UNREAD and READ are the only
 * values this class itself writes to a message's status.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Message;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.MessageRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.MessageService;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Messages: a user's own messages (uid set, status unread/read) and announcements (no uid).
 */
@Service
public class MessageServiceImpl implements MessageService {

    /**
     * Status put on every new message, and the filter for the unread count and the newest-unread
     * lookup.
     */
    private static final int UNREAD = 0;

    /**
     * Status that updateMessageStatus writes in place of UNREAD.
     */
    private static final int READ = 1;

    @Autowired
    private MessageRepository messageRepository;

    /**
     * The uid argument always replaces any uid already set on msg, so the probe's own uid is
     * ignored. A null msg becomes an empty probe, which lists every message of that uid. The
     * caller's Message object is modified in place.
     */
    @Override
    public ApiResult<OnePage<Message>> messageList(String uid, Message msg, Integer pageNo, Integer pageSize) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(msg)) {
            msg = new Message();
        }
        msg.setUid(uid);
        return ApiResult.ok(page(msg, pageNo, pageSize));
    }

    @Override
    public ApiResult<Long> unreadMsgCount(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        return ApiResult.ok(messageRepository.countByUidAndStatus(uid, UNREAD));
    }

    /**
     * Marks every unread message of the given comma-separated uids as read.
     */
    @Override
    public ApiResult<Boolean> updateMessageStatus(String uids) {
        // Null, empty or whitespace-only input is rejected before splitting.
        if (StringUtils.isBlank(uids)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Example: " a, ,b " splits into " a", " ", "b ". Trimming gives "a", "", "b", and the
        // blank filter leaves [a, b].
        List<String> uidList = Arrays.stream(uids.split(","))
                .map(String::trim)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toList());
        // Input made only of commas and spaces, such as ", ,", passes the blank check but yields
        // an empty list. It is rejected here instead of being sent to the repository.
        if (uidList.isEmpty()) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        messageRepository.updateStatusByUids(uidList, UNREAD, READ);
        // Returns TRUE no matter how many rows the update touched, including none.
        return ApiResult.ok(Boolean.TRUE);
    }

    /**
     * The newest unread message of the user, or null data when there is none.
     */
    @Override
    public ApiResult<Message> unreadMsg(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        return ApiResult.ok(messageRepository.findFirstByUidAndStatusOrderByGmtCreatedDesc(uid, UNREAD));
    }

    @Override
    public ApiResult<List<Message>> anunciateMsg() {
        return ApiResult.ok(messageRepository.list());
    }

    /**
     * A new message always starts unread.
     */
    @Override
    public ApiResult saveMsg(Message message) {
        if (Objects.isNull(message)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Any status supplied by the caller is overwritten.
        message.setStatus(UNREAD);
        return ApiResult.ok(messageRepository.save(message));
    }

    @Override
    public ApiResult updateMsg(Message message) {
        // Without an id the update has no row to target, so the call ends with PARAMETER_ERROR.
        if (Objects.isNull(message) || Objects.isNull(message.getId())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return ApiResult.ok(messageRepository.update(message));
    }

    /**
     * Filters on the given fields; a title is matched as a substring.
     */
    @Override
    public ApiResult list(Message message, Integer pageNo, Integer pageSize) {
        // A null probe lists every message.
        if (Objects.isNull(message)) {
            message = new Message();
        }
        if (StringUtils.isNotBlank(message.getTitle())) {
            // For example, title "exam" becomes "%exam%". The caller's Message keeps the wrapped
            // title after the call.
            message.setTitle("%" + message.getTitle() + "%");
        }
        return ApiResult.ok(page(message, pageNo, pageSize));
    }

    /**
     * Newest created first.
     */
    private OnePage<Message> page(Message probe, Integer pageNo, Integer pageSize) {
        // Counting with the same probe as the fetch keeps the page bounds consistent with the rows
        // returned. OnePage is built from count, pageNo and pageSize, and supplies the start
        // offset and page size used below.
        long count = messageRepository.count(probe);
        OnePage<Message> onePage = new OnePage<>(count, pageNo, pageSize);
        // With no matches the fetch is skipped, and the page comes back with its list never set.
        if (count == 0) {
            return onePage;
        }
        // Double-brace initialisation builds an anonymous LinkedHashMap subclass that holds the
        // single ordering gmtCreated DESC.
        Sort sort = SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
            put("gmtCreated", BaseOrderEnum.DESC);
        }});
        onePage.setList(messageRepository.find(probe, onePage.getStart(), onePage.getPageSize(), sort));
        return onePage;
    }
}

/*
 * Reads and updates channels: a full list, lookup by code, a paged search by code and name, and
 * update. Each method goes straight to the channel repository and wraps the outcome in an
 * ApiResult.
 */
package cn.gallatec.xyyf.service.impl;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.result.ApiCode;
import cn.gallatec.xyyf.result.ApiResult;
import cn.gallatec.xyyf.service.ChannelService;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChannelServiceImpl implements ChannelService {
    @Autowired
    private ChannelRepository channelRepository ;

    @Override
    public ApiResult<List<Channel>> list() {
        // Unfiltered and unpaged: every channel the repository returns.
        List<Channel> channels = channelRepository.findAll();
        return ApiResult.ok(channels);
    }

    @Override
    public ApiResult<Channel> findByCode(String code) {
        // A blank code is rejected. Otherwise the lookup result is returned as is, so an unknown
        // code yields ok carrying whatever findByCode gave back rather than an error.
        if (StringUtils.isBlank(code)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Channel channel = channelRepository.findByCode(code);
        return ApiResult.ok(channel);
    }

    @Override
    public ApiResult listPage(Channel channel, Integer pageNo, Integer pageSize) {

        // Code and name are each wrapped in % when non-blank, e.g. code "bj" becomes "%bj%",
        // changing the caller's object. The channel must not be null here, as its getters are
        // called directly.
        if (StringUtils.isNotBlank(channel.getCode())) {
            channel.setCode("%" + channel.getCode() + "%");
        }
        if (StringUtils.isNotBlank(channel.getName())) {
            channel.setName("%" + channel.getName() + "%");
        }
        long count = channelRepository.count(channel);
        OnePage<Channel> onePage = new OnePage(count, pageNo, pageSize);
        // A zero count returns the empty page and skips find. No sort order is passed to find.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Channel> channelList = channelRepository.find(channel, onePage.getStart(), onePage.getPageSize());
        onePage.setList(channelList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult update(Channel channel) {
        if (Objects.isNull(channel)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        channelRepository.update(channel);
        // Success carries no data, unlike the other services' update methods that echo the object.
        return ApiResult.ok();
    }


}

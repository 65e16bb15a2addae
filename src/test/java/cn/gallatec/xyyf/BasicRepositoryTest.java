/*
 * Exercises the generic repository calls through ChannelRepository and ChannelService against the
 * running database: probe find and count, sorting built from an ordered map, paging, partial
 * update and the service's page offset. Each test writes rows whose codes start with a fresh uid,
 * so its probes pick up its own rows and not others left in the shared tables.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.entity.Channel;
import cn.gallatec.xyyf.enums.BaseOrderEnum;
import cn.gallatec.xyyf.enums.BaseStatusEnum;
import cn.gallatec.xyyf.helper.SortHelper;
import cn.gallatec.xyyf.page.OnePage;
import cn.gallatec.xyyf.repository.ChannelRepository;
import cn.gallatec.xyyf.service.ChannelService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;

import java.util.*;

import static cn.gallatec.xyyf.enums.BaseStatusEnum.*;
import static org.junit.jupiter.api.Assertions.*;

class BasicRepositoryTest extends BaseTest {

    @Autowired ChannelRepository repo;
    @Autowired ChannelService service;

    /**
     * Null arguments leave those fields null, and the probe ignores them, so channel(code, null,
     * null) matches by code alone.
     */
    Channel channel(String code, String name, BaseStatusEnum status) {
        Channel c = new Channel();
        c.setCode(code);
        c.setName(name);
        c.setStatus(status);
        return c;
    }

    static List<String> codes(List<Channel> list) {
        return list.stream().map(Channel::getCode).toList();
    }

    /** Probe matching: non-null fields only, LIKE with %, exact otherwise; sort, paging and count. */
    @Test
    void probeSortPageCount() {
        String u = uid();
        // Rows: a (x, NORMAL), b (y, ABNORMAL), c (y, NORMAL); every code starts with u.
        repo.saveAll(List.of(channel(u + "a", "x", NORMAL), channel(u + "b", "y", ABNORMAL), channel(u + "c", "y", NORMAL)));
        Channel like = channel("%" + u + "%", null, null);
        assertEquals(3, repo.find(like).size());
        assertEquals(3, repo.count(like));
        assertEquals(List.of(u + "b"), codes(repo.find(channel(u + "b", null, null))));
        // A value without % must match exactly, so the bare prefix u matches none of the three
        // codes.
        assertEquals(0, repo.count(channel(u, null, null)));
        // All non-null probe fields must match together: name y and NORMAL leave only c.
        assertEquals(List.of(u + "c"), codes(repo.find(channel("%" + u + "%", "y", NORMAL))));
        // LinkedHashMap keeps insertion order, which makes name DESC the first key and code ASC
        // the tie-break: names y, y, x give b, c, a.
        LinkedHashMap<String, BaseOrderEnum> m = new LinkedHashMap<>();
        m.put("name", BaseOrderEnum.DESC);
        m.put("code", BaseOrderEnum.ASC);
        Sort sort = SortHelper.sortMap2Sort(m);
        assertEquals(List.of(u + "b", u + "c", u + "a"), codes(repo.find(like, sort)));
        // Paging the sorted b, c, a one row at a time, the (1, 1) call yields c, the second row,
        // not the first.
        assertEquals(List.of(u + "c"), codes(repo.find(like, 1, 1, sort)));
        assertEquals(1, repo.find(like, 2, 1).size());
    }

    /** update writes only non-null fields onto the stored row; no id, or an unknown id, stores a new row. */
    @Test
    void update() {
        String u = uid();
        Channel stored = repo.save(channel(u, "old", ABNORMAL));
        Channel patch = channel(null, "new", null);
        patch.setId(stored.getId());
        // back already holds the merged row, with the code and status that the patch left null.
        Channel back = repo.update(patch);
        assertEquals(List.of(u, "new", ABNORMAL), List.of(back.getCode(), back.getName(), back.getStatus()));
        Channel row = repo.find(stored.getId());
        assertEquals(List.of(u, "new", ABNORMAL), List.of(row.getCode(), row.getName(), row.getStatus()));
        assertNotNull(row.getGmtCreated());

        Channel fresh = repo.update(channel(u + "n", "n", NORMAL));
        assertEquals(u + "n", repo.find(fresh.getId()).getCode());
        Channel ghost = channel(u + "g", "g", NORMAL);
        // An id that no row has still ends as one stored row under its code.
        ghost.setId(Long.MAX_VALUE - 7);
        repo.update(ghost);
        assertEquals(1, repo.count(channel(u + "g", null, null)));
    }

    /** ChannelService.listPage on page 2 skips the first page's rows (OnePage.getStart). */
    @Test
    void listPageSecondPage() {
        String u = uid();
        repo.saveAll(List.of(channel(u + "a", "p", NORMAL), channel(u + "b", "p", NORMAL), channel(u + "c", "p", NORMAL)));
        // The cast is needed because the result does not type its data; page 2 of size 2 over 3
        // rows leaves one row.
        OnePage<Channel> page = (OnePage<Channel>) service.listPage(channel(u, null, null), 2, 2).getData();
        assertEquals(3, page.getCount());
        assertEquals(1, page.getList().size());
        assertTrue(page.getList().get(0).getCode().startsWith(u));
    }
}

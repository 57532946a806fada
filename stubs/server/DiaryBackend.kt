/*
 * Stand-in for the app's own backend: the logic behind every DiaryApi endpoint the app calls
 * (network/DiaryApi.kt), with its state in memory. DiaryServer carries it over HTTP and socket.io.
 * Every reply is an SR {code, msg, data}: code 0 is success, 401 asks for a login (sent where the
 * endpoint needs a login and no valid token came), 600 is a refusal whose msg the app shows.
 * Paged lists follow PagedListParam: pageIndex -1 (or 0) asks for the newest page, any other
 * value is the score of the last item the app holds, and the reply holds the pageSize items
 * scored below it, newest first; scores are the times in epoch millis.
 */
package stubs.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.Date
import java.util.UUID

/**
 * Holds every account, post, notification, chat room, message and report in in-memory maps and
 * answers each API path through handle, which finds the route lambda, runs it on a Call built from
 * the request body and token, and wraps its result, or the code and message of a thrown Fail, into
 * the reply map. Call resolves the token to the viewer, raises 401 through me when there is none,
 * and its page helper keeps the items scored below the pageIndex cursor, newest first. handle,
 * userIdOf and the admin helpers all lock this backend, so requests run one at a time over shared
 * state. Every record draws its id from one counter, and now() returns a strictly rising time, so
 * no two scores tie. Events meant for other users go out through push, which starts as a lambda
 * that drops them until the carrier replaces it; reset codes wait in outbox, and pay orders wait
 * in orders until markOrderPaid settles them.
 */
class Fail(val code: Int, msg: String) : Exception(msg)

/** A mail the stand-in "sent": the reset code of an account. */
data class Mail(val to: String, val code: String)

/** A pay order; markOrderPaid (DiaryServer) pays it as a payment service would. */
data class Order(val id: String, val userId: Long, val packageId: Long, val payType: String) {
    var paid = false
}

internal class Account(val id: Long, val email: String, var password: String, val createTime: Long) {
    var status = 2 // to be completed (UserStatusEnum)
    var username = "用户$id"
    var avatar: String? = null
    var background: String? = null
    var signature: String? = null
    var sex: Int? = null
    var age: Int? = null
    var vipExpire: Date? = null
    var isAdmin = false
    val settings = IntArray(4) // disableNoti: follow, favourite, match, promote (SettingsEnum 1..4)
    val follows = LinkedHashMap<Long, Long>() // followed user -> time
    val blocks = LinkedHashMap<Long, Long>() // blocked user -> time
}

internal class PostRec(val id: Long, val userId: Long, var text: String, var image: String?, var draft: Boolean, var time: Long) {
    var status = 0 // 1: banned
    var inNow = true
    val likes = LinkedHashMap<Long, Long>() // user -> time
}

internal class NotiRec(val id: Long, val owner: Long, val type: Int, val actor: Long, val postId: Long?, val time: Long) {
    var read = false
}

internal class RoomRec(val id: Long, val a: Long, val b: Long, var time: Long) {
    val unread = HashMap<Long, Int>()
    val hidden = HashSet<Long>()
    fun peer(of: Long) = if (of == a) b else a
}

internal class MsgRec(val id: Long, val roomId: Long, val sender: Long, val time: Long, val body: JsonObject) {
    val hidden = HashSet<Long>()
}

internal class ReportRec(val id: Long, val from: Long, val to: Long, val postId: Long?, val category: Int, val time: Long) {
    var status = 0 // 1: handled by a ban
}

internal class SysNotiRec(val id: Long, val time: Long, val title: String, val content: String, val link: String?)

internal class VipPack(val id: Long, val name: String, val finalPrice: Int, val months: Int)

class DiaryBackend(private val baseUrl: String) {
    /** Called with a user id and a SocketMessage-shaped map; DiaryServer sends it on the socket. */
    var push: (Long, Map<String, Any?>) -> Unit = { _, _ -> }

    val outbox = mutableListOf<Mail>()
    val orders = mutableListOf<Order>()
    val configs = linkedMapOf("TOU_URL" to "$baseUrl/tou.html")
    var version = linkedMapOf<String, Any?>("versionCode" to 1, "versionName" to "1.0", "downloadLink" to "$baseUrl/download/diary.apk", "summary" to null)

    private var lastId = 0L
    private var lastTime = 0L
    private val accounts = LinkedHashMap<Long, Account>()
    private val tokens = HashMap<String, Long>()
    private val posts = LinkedHashMap<Long, PostRec>()
    private val notis = LinkedHashMap<Long, NotiRec>()
    private val rooms = LinkedHashMap<Long, RoomRec>()
    private val msgs = LinkedHashMap<Long, MsgRec>()
    private val reports = LinkedHashMap<Long, ReportRec>()
    private val sysNotis = mutableListOf<SysNotiRec>()
    private val packs = listOf(VipPack(1, "1个月", 1800, 1), VipPack(2, "3个月", 4800, 3), VipPack(3, "12个月", 16800, 12))

    private fun newId() = ++lastId
    private fun now(): Long = maxOf(System.currentTimeMillis(), lastTime + 1).also { lastTime = it }

    fun userIdOf(token: String?): Long? = synchronized(this) { tokens[token] }

    @Synchronized
    fun makeAdmin(email: String) {
        byEmail(email)!!.isAdmin = true
    }

    @Synchronized
    fun addSysNoti(title: String, content: String, link: String?) {
        sysNotis += SysNotiRec(newId(), now(), title, content, link)
    }

    @Synchronized
    fun markOrderPaid(orderId: String) {
        val order = orders.first { it.id == orderId }
        if (order.paid) return
        order.paid = true
        val u = accounts.getValue(order.userId)
        val months = packs.first { it.id == order.packageId }.months
        val from = u.vipExpire?.takeIf { it.time > System.currentTimeMillis() } ?: Date()
        u.vipExpire = Date(from.time + months * 30L * 24 * 3600 * 1000)
    }

    /** Runs one endpoint: path is relative to the API base, e.g. "app/auth/login". */
    @Synchronized
    fun handle(path: String, body: JsonObject, token: String?): Map<String, Any?> = try {
        val route = routes[path] ?: throw Fail(404, "no such endpoint: $path")
        mapOf("code" to 0, "msg" to "", "data" to Call(body, token).route())
    } catch (f: Fail) {
        mapOf("code" to f.code, "msg" to (f.message ?: ""))
    }

    private inner class Call(val b: JsonObject, val token: String?) {
        val viewer: Account? get() = tokens[token]?.let { accounts[it] }
        val me: Account get() = viewer ?: throw Fail(401, "请先登录")
        fun el(k: String): JsonElement? = b.get(k)?.takeUnless { it.isJsonNull }
        fun str(k: String) = el(k)?.asString
        fun long(k: String) = el(k)?.asLong
        fun id() = long("id") ?: throw Fail(600, "缺少 id")
        fun admin() = me.also { if (!it.isAdmin) throw Fail(600, "无权操作") }
        fun <T> page(all: Collection<T>, score: (T) -> Long): List<T> {
            val cursor = long("pageIndex") ?: -1
            return all.filter { cursor <= 0 || score(it) < cursor }.sortedByDescending(score).take(el("pageSize")?.asInt ?: 20)
        }
    }

    private fun byEmail(email: String) = accounts.values.firstOrNull { it.email.equals(email.trim(), true) }
    private fun user(id: Long) = accounts[id] ?: throw Fail(600, "用户不存在")
    private fun isVip(u: Account) = (u.vipExpire?.time ?: 0) > System.currentTimeMillis()
    private fun matched(a: Account, b: Account) = a.follows.containsKey(b.id) && b.follows.containsKey(a.id)
    private fun blocked(a: Account, b: Account) = a.blocks.containsKey(b.id) || b.blocks.containsKey(a.id)
    private fun visible(p: PostRec) = !p.draft && p.status == 0 && accounts[p.userId]?.status != 1

    private fun ownPost(me: Account, id: Long, draft: Boolean): PostRec {
        val p = posts[id]
        if (p == null || p.draft != draft || p.status != 0) throw Fail(600, if (draft) "草稿不存在" else "日记不存在")
        if (p.userId != me.id) throw Fail(600, "无权操作")
        return p
    }

    private fun userJson(u: Account, viewer: Account?) = linkedMapOf(
        "userId" to u.id, "status" to u.status, "username" to u.username, "avatar" to u.avatar,
        "background" to u.background, "signature" to u.signature, "follows" to u.follows.size,
        "posts" to posts.values.count { it.userId == u.id && visible(it) }, "sex" to u.sex, "timestamp" to u.createTime,
        "isFollow" to (viewer?.follows?.containsKey(u.id) == true), "isMatch" to (viewer != null && matched(viewer, u)),
        "isBlock" to (viewer?.blocks?.containsKey(u.id) == true), "vipExpire" to u.vipExpire, "isVip" to isVip(u), "test" to 0
    )

    private fun settingsJson(u: Account) = linkedMapOf(
        "userId" to u.id, "disableNotiFollow" to u.settings[0], "disableNotiFavourite" to u.settings[1],
        "disableNotiMatch" to u.settings[2], "disableNotiPromote" to u.settings[3]
    )

    private fun userInfo(u: Account) = linkedMapOf("user" to userJson(u, u), "settings" to settingsJson(u), "isAdmin" to u.isAdmin)

    private fun login(u: Account, token: String = UUID.randomUUID().toString().also { tokens[it] = u.id }) =
        linkedMapOf("token" to token, "userInfo" to userInfo(u))

    private fun postJson(p: PostRec, viewer: Account?) = linkedMapOf(
        "id" to p.id, "favourites" to p.likes.size, "text" to p.text, "status" to p.status, "image" to p.image,
        "userId" to p.userId, "postType" to 0, "timestamp" to p.time, "isFavourite" to (viewer != null && p.likes.containsKey(viewer.id)),
        "favouriteUsers" to DiaryServer.restGson.toJson(p.likes.entries.reversed().take(10).map { (uid, t) ->
            val u = accounts.getValue(uid)
            linkedMapOf("userId" to uid, "username" to u.username, "avatar" to (u.avatar ?: ""), "favTime" to t,
                "isFollow" to (viewer?.follows?.containsKey(uid) == true))
        })
    )

    private fun entry(value: Long, score: Long) = linkedMapOf("value" to value, "score" to score)

    private fun postList(id: Long?, items: List<PostRec>, viewer: Account?, score: (PostRec) -> Long = { it.time }) = linkedMapOf(
        "id" to id, "scoredEntryList" to items.map { entry(it.id, score(it)) }, "postList" to items.map { postJson(it, viewer) },
        "userList" to items.map { it.userId }.distinct().map { userJson(accounts.getValue(it), viewer) }
    )

    private fun userList(id: Long?, viewer: Account?, items: List<Pair<Long, Long>>) = linkedMapOf(
        "id" to id, "scoredEntryList" to items.map { entry(it.first, it.second) },
        "userList" to items.map { userJson(accounts.getValue(it.first), viewer) }
    )

    private fun notiJson(n: NotiRec) = linkedMapOf(
        "id" to n.id, "notiType" to n.type, "userId" to n.actor, "status" to (if (n.read) 1 else 0), "timestamp" to n.time, "postId" to n.postId
    )

    private fun roomJson(r: RoomRec, of: Long) = linkedMapOf("id" to r.id, "peerUserId" to r.peer(of), "unreadCount" to (r.unread[of] ?: 0), "timestamp" to r.time)

    private fun msgJson(m: MsgRec) = LinkedHashMap<String, Any?>().apply {
        put("id", m.id.toString()); put("roomId", m.roomId); put("status", 1); put("sender", m.sender.toString()); put("timestamp", m.time)
        for (k in listOf("type", "text", "uuid", "url")) m.body.get(k)?.takeUnless { it.isJsonNull }?.let { put(k, if (k == "type") it.asInt else it.asString) }
        put("imageFormat", m.body.get("imageFormat")?.takeUnless { it.isJsonNull }?.asInt ?: 0)
        put("voiceDuration", m.body.get("voiceDuration")?.takeUnless { it.isJsonNull }?.asLong ?: 0L)
    }

    /** Files a notification for owner unless their settings turn that kind off, and pushes it. */
    private fun notify(owner: Account, type: Int, actor: Account, post: PostRec? = null, setting: Int = -1) {
        if (setting >= 0 && owner.settings[setting] == 1) return
        val n = NotiRec(newId(), owner.id, type, actor.id, post?.id, now())
        notis[n.id] = n
        push(owner.id, linkedMapOf("type" to (if (type == 3) 4 else 1), "noti" to notiJson(n),
            "post" to post?.let { postJson(it, owner) }, "userList" to listOf(userJson(actor, owner))))
    }

    private fun ban(admin: Account, type: Int, target: Account, post: PostRec? = null): Any? {
        reports.values.filter { if (post != null) it.postId == post.id else it.to == target.id }.forEach { it.status = 1 }
        notify(target, type, admin, post)
        return null
    }

    private fun newPost(me: Account, c: Call, draft: Boolean): Any {
        val p = PostRec(newId(), me.id, c.str("text") ?: "", c.str("image"), draft, now())
        posts[p.id] = p
        return postJson(p, me)
    }

    private fun editPost(c: Call, draft: Boolean): Any {
        val me = c.me
        val p = ownPost(me, c.id(), draft)
        p.text = c.str("text") ?: ""
        p.image = c.str("image")
        return postJson(p, me)
    }

    private fun pay(c: Call, payType: String): String {
        val me = c.me
        val pack = packs.firstOrNull { it.id == c.long("packageId") } ?: throw Fail(600, "套餐不存在")
        val order = Order("D" + newId() + System.currentTimeMillis(), me.id, pack.id, payType)
        orders += order
        val nonce = UUID.randomUUID().toString().replace("-", "")
        return if (payType == "wxpay") DiaryServer.restGson.toJson(linkedMapOf("appId" to "wx-stand-in", "nonceStr" to nonce,
            "package" to "Sign=WXPay", "partnerId" to "stand-in", "prepayId" to order.id,
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to nonce.take(16)))
        else "out_trade_no=${order.id}&total_amount=${"%.2f".format(pack.finalPrice / 100.0)}&subject=${pack.name}"
    }

    private fun roomOf(me: Account, id: Long) = rooms[id]?.takeIf { it.a == me.id || it.b == me.id } ?: throw Fail(600, "会话不存在")

    private fun notiOf(me: Account, id: Long) = notis[id]?.takeIf { it.owner == me.id } ?: throw Fail(600, "通知不存在")

    private val routes: Map<String, Call.() -> Any?> = mapOf(
        "app/auth/login" to {
            val u = byEmail(str("email") ?: "")
            if (u == null || u.password != str("password")) throw Fail(600, "邮箱或密码错误")
            login(u)
        },
        "app/auth/registerByEmail" to {
            val email = str("email")?.trim() ?: ""
            if (byEmail(email) != null) throw Fail(600, "该邮箱已注册")
            val u = Account(newId(), email, str("password") ?: "", now())
            accounts[u.id] = u
            login(u)
        },
        "app/auth/userInfo" to { userInfo(me) },
        "app/auth/completeInfo" to {
            val t = str("token") ?: token
            val u = tokens[t]?.let { accounts[it] } ?: throw Fail(401, "请先登录")
            u.avatar = str("avatar"); u.username = str("username") ?: u.username
            u.age = el("age")?.asInt; u.sex = el("sex")?.asInt
            if (u.status == 2) u.status = 0
            login(u, t!!)
        },
        "app/auth/sendResetPasswordEmail" to {
            val u = byEmail(str("email") ?: "") ?: throw Fail(600, "该邮箱未注册")
            outbox += Mail(u.email, (100000 + Math.floorMod(UUID.randomUUID().hashCode(), 900000)).toString())
            null
        },
        "app/auth/resetPasswordByEmail" to {
            val u = byEmail(str("email") ?: "") ?: throw Fail(600, "该邮箱未注册")
            val mail = outbox.lastOrNull { it.to == u.email }
            if (mail == null || mail.code != str("code")) throw Fail(600, "验证码错误")
            outbox.removeAll { it.to == u.email }
            u.password = str("password") ?: ""
            null
        },
        "app/user/update" to {
            val u = me
            val value = str("value")
            when (el("field")?.asInt) { // ProfileEditFieldEnum codes
                1 -> u.avatar = value
                2 -> u.background = value
                3 -> u.username = value ?: u.username
                4 -> u.signature = value
                else -> throw Fail(600, "不支持的字段")
            }
            userJson(u, u)
        },
        "app/version/get" to { version },
        "app/sys/config/list" to { configs.map { linkedMapOf("paramKey" to it.key, "paramValue" to it.value) } },
        "app/sys/noti/notifications" to {
            me
            val items = page(sysNotis) { it.time }
            linkedMapOf("scoredEntryList" to items.map { entry(it.id, it.time) }, "sysNotiList" to items.map {
                linkedMapOf("id" to it.id, "timestamp" to it.time, "title" to it.title, "content" to it.content, "status" to 0, "link" to it.link)
            })
        },
        "app/vip/packages" to { packs.map { linkedMapOf("id" to it.id, "name" to it.name, "finalPrice" to it.finalPrice) } },
        "app/wxpay/appPay" to { pay(this, "wxpay") },
        "app/alipay/appPay" to { pay(this, "alipay") },
        "app/post/posts" to { val me = me; postList(null, page(posts.values.filter { it.userId == me.id && visible(it) }) { it.time }, me) },
        "app/post/userPosts" to {
            val uid = id()
            postList(uid, page(posts.values.filter { it.userId == uid && visible(it) }) { it.time }, viewer)
        },
        "app/post/create" to { newPost(me, this, false) },
        "app/draft/create" to { newPost(me, this, true) },
        "app/draft/edit" to { editPost(this, true) },
        "app/post/edit" to { editPost(this, false) },
        "app/post/delete" to { posts.remove(ownPost(me, id(), false).id); null },
        "app/draft/delete" to { posts.remove(ownPost(me, id(), true).id); null },
        "app/draft/drafts" to { val me = me; postList(null, page(posts.values.filter { it.userId == me.id && it.draft && it.status == 0 }) { it.time }, me) },
        "app/draft/publish" to {
            val me = me
            val p = ownPost(me, id(), true)
            p.draft = false
            p.time = now()
            postJson(p, me)
        },
        "app/now/posts" to {
            val v = viewer
            postList(null, page(posts.values.filter { p -> visible(p) && p.inNow && (v == null || !blocked(v, accounts.getValue(p.userId))) }) { it.time }, v)
        },
        "app/now/followPosts" to {
            val me = me
            postList(null, page(posts.values.filter { visible(it) && me.follows.containsKey(it.userId) }) { it.time }, me)
        },
        "app/follow/toggleFollow" to {
            val me = me
            val u = user(id())
            if (u.id == me.id) throw Fail(600, "不能关注自己")
            if (me.follows.remove(u.id) == null) {
                if (blocked(me, u)) throw Fail(600, "无法关注该用户")
                me.follows[u.id] = now()
                notify(u, 1, me, setting = 0)
                if (matched(me, u)) {
                    notify(u, 3, me, setting = 2)
                    notify(me, 3, u, setting = 2)
                }
            }
            userJson(u, me)
        },
        "app/follow/follows" to { val me = me; userList(null, me, page(me.follows.toList()) { it.second }) },
        "app/match/matches" to {
            val me = me
            val matches = me.follows.keys.map { accounts.getValue(it) }.filter { matched(me, it) }
                .map { it.id to maxOf(me.follows.getValue(it.id), it.follows.getValue(me.id)) }
            userList(null, me, page(matches) { it.second })
        },
        "app/block/toggleBlock" to {
            val me = me
            val u = user(id())
            if (me.blocks.remove(u.id) == null) me.blocks[u.id] = now()
            userJson(u, me)
        },
        "app/block/blocks" to { val me = me; userList(null, me, page(me.blocks.toList()) { it.second }) },
        "app/settings/toggle" to {
            val me = me
            val i = id().toInt() - 1 // SettingsEnum codes 1..4
            if (i !in 0..3) throw Fail(600, "不支持的设置")
            me.settings[i] = 1 - me.settings[i]
            settingsJson(me)
        },
        "app/favourite/toggleFavourite" to {
            val me = me
            val p = posts[id()]?.takeIf { visible(it) } ?: throw Fail(600, "日记不存在")
            if (p.likes.remove(me.id) == null) {
                p.likes[me.id] = now()
                if (p.userId != me.id) notify(accounts.getValue(p.userId), 2, me, p, setting = 1)
            }
            postList(p.id, listOf(p), me)
        },
        "app/favourite/favourites" to {
            val me = me
            postList(null, page(posts.values.filter { visible(it) && it.likes.containsKey(me.id) }) { it.likes.getValue(me.id) }, me) { it.likes.getValue(me.id) }
        },
        "app/favourite/users" to {
            val p = posts[id()] ?: throw Fail(600, "日记不存在")
            userList(p.id, viewer, page(p.likes.toList()) { it.second })
        },
        "app/message/startConversation" to {
            val me = me
            val u = user(id())
            if (u.id == me.id || blocked(me, u)) throw Fail(600, "无法发起会话")
            val r = rooms.values.firstOrNull { (it.a == me.id && it.b == u.id) || (it.a == u.id && it.b == me.id) }
                ?: RoomRec(newId(), me.id, u.id, now()).also { rooms[it.id] = it }
            r.hidden -= me.id
            roomJson(r, me.id)
        },
        "app/message/messages" to {
            val me = me
            val r = roomOf(me, long("roomId") ?: 0)
            // the page's messages oldest first: the chat adds a page as it comes, above those shown
            linkedMapOf("messageList" to page(msgs.values.filter { it.roomId == r.id && me.id !in it.hidden }) { it.time }.reversed().map { msgJson(it) })
        },
        "app/message/send" to {
            val me = me
            val r = roomOf(me, long("roomId") ?: 0)
            val peer = accounts.getValue(r.peer(me.id))
            if (blocked(me, peer)) throw Fail(600, "对方拒收消息")
            val m = MsgRec(newId(), r.id, me.id, now(), b)
            msgs[m.id] = m
            r.time = m.time
            r.hidden.clear()
            r.unread[peer.id] = (r.unread[peer.id] ?: 0) + 1
            push(peer.id, linkedMapOf("type" to 3, "room" to roomJson(r, peer.id), "message" to msgJson(m), "userList" to listOf(userJson(me, peer))))
            linkedMapOf("localMessageId" to (str("messageId") ?: ""), "message" to msgJson(m))
        },
        "app/message/delete" to {
            val me = me
            val m = msgs[id()]?.takeIf { roomOf(me, it.roomId).id == it.roomId } ?: throw Fail(600, "消息不存在")
            m.hidden += me.id
            null
        },
        "app/room/rooms" to {
            val me = me
            val items = page(rooms.values.filter { (it.a == me.id || it.b == me.id) && me.id !in it.hidden }) { it.time }
            val last = items.mapNotNull { r -> msgs.values.lastOrNull { it.roomId == r.id && me.id !in it.hidden } }
            userList(null, me, items.map { it.peer(me.id) to it.time }).apply {
                put("scoredEntryList", items.map { entry(it.id, it.time) })
                put("roomList", items.map { roomJson(it, me.id) })
                put("messageList", last.map { msgJson(it) })
            }
        },
        "app/room/markRead" to { roomOf(me, id()).unread.remove(me.id); null },
        "app/room/markReadAll" to { val me = me; rooms.values.forEach { it.unread.remove(me.id) }; null },
        "app/room/delete" to { val me = me; roomOf(me, id()).apply { hidden += me.id; unread.remove(me.id) }; null },
        "app/room/deleteAll" to {
            val me = me
            rooms.values.filter { it.a == me.id || it.b == me.id }.forEach { it.hidden += me.id; it.unread.remove(me.id) }
            null
        },
        "app/noti/notifications" to {
            val me = me
            val items = page(notis.values.filter { it.owner == me.id }) { it.time }
            userList(null, me, items.map { it.actor to it.time }).apply {
                put("scoredEntryList", items.map { entry(it.id, it.time) })
                put("userList", items.map { it.actor }.distinct().map { userJson(accounts.getValue(it), me) })
                put("notiList", items.map { notiJson(it) })
            }
        },
        "app/noti/markRead" to { notiOf(me, id()).read = true; null },
        "app/noti/markReadAll" to { val me = me; notis.values.filter { it.owner == me.id }.forEach { it.read = true }; null },
        "app/noti/delete" to { notis.remove(notiOf(me, id()).id); null },
        "app/noti/deleteAll" to { val me = me; notis.values.removeAll { it.owner == me.id }; null },
        "app/report/submit" to {
            val me = me
            val to = user(long("toUserId") ?: 0)
            val r = ReportRec(newId(), me.id, to.id, long("postId"), el("category")?.asInt ?: 0, now())
            reports[r.id] = r
            null
        },
        "app/admin/report/reports" to {
            val me = admin()
            val items = page(reports.values) { it.time }
            linkedMapOf("scoredEntryList" to items.map { entry(it.id, it.time) },
                "reportList" to items.map {
                    linkedMapOf("id" to it.id, "fromUserId" to it.from, "toUserId" to it.to, "postId" to it.postId, "category" to it.category,
                        "timestamp" to it.time, "status" to it.status)
                },
                "userList" to items.flatMap { listOf(it.from, it.to) }.distinct().map { userJson(accounts.getValue(it), me) },
                "postList" to items.mapNotNull { r -> r.postId?.let { posts[it] } }.distinct().map { postJson(it, me) })
        },
        "app/admin/banPost" to {
            val a = admin()
            val p = posts[id()] ?: throw Fail(600, "日记不存在")
            p.status = 1
            ban(a, 75, accounts.getValue(p.userId), p)
        },
        "app/admin/removePostFromNow" to {
            val a = admin()
            val p = posts[id()] ?: throw Fail(600, "日记不存在")
            p.inNow = false
            ban(a, 77, accounts.getValue(p.userId), p)
        },
        "app/admin/banUser" to { val a = admin(); val u = user(id()); u.status = 1; ban(a, 76, u) },
        "app/admin/banUserAvatar" to { val a = admin(); val u = user(id()); u.avatar = null; ban(a, 71, u) },
        "app/admin/banUserBackground" to { val a = admin(); val u = user(id()); u.background = null; ban(a, 72, u) },
        "app/admin/banUserName" to { val a = admin(); val u = user(id()); u.username = "用户${u.id}"; ban(a, 73, u) },
        "app/admin/banUserSignature" to { val a = admin(); val u = user(id()); u.signature = null; ban(a, 74, u) },
    )
}

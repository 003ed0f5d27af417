// Stands in for the app server's store, UCoin and VIP services (PaymentService, VipApiService,
// UserPropsService): product tabs and lists, VIP levels and rights, UCoin recharge and UCoin
// products, group upgrade/enlarge products and short numbers, from the catalogue that ships with the
// server (resources/store.json); orders for the product and amount asked, listed per user.
// Billing is not rebuilt: every order stays unpaid (MockOrderPay included), a UCoin balance is never
// credited, so the app's VIP, UCoin and upgrade checks stay in force.
package chatserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object Shop : Area {
    class Order(
        val orderId: String, val uid: String, val product: JsonObject, val amount: String,
        val payChannel: String, val payType: String, val businessId: String, val receiveUid: String,
    ) {
        val outOrderId = "out_" + orderId
        val createdAt = System.currentTimeMillis() / 1000
        val status = "unpaid"
    }

    private val catalogue: JsonObject by lazy {
        val text = Shop::class.java.getResourceAsStream("/store.json")!!.use { it.readBytes().decodeToString() }
        parseJson(text)!!.asJsonObject
    }
    private val products: List<JsonObject> by lazy {
        catalogue.arr("products")!!.map { it.asJsonObject } + catalogue.arr("short_numbers")!!.map { e ->
            val n = e.asJsonObject
            json("kind" to "shortNo", "product_id" to "shortno_${n.str("value")}", "sub_type" to "shortNo",
                "title" to n.str("value"), "value" to n.str("value"), "unit" to "short_no", "price" to n.str("price"),
                "currency" to "UCoin", "image_value" to n.str("value"), "image_title" to "靓号")
        }
    }
    val orders = ArrayList<Order>()

    fun product(id: String?): JsonObject? = products.firstOrNull { it.str("product_id") == id }
    private fun ofKind(kind: String) = products.filter { it.str("kind") == kind }
    private fun list(kind: String) = json("products" to ofKind(kind))

    /** What the buyer pays: the discounted price when there is one. */
    private fun priceOf(p: JsonObject) = p.str("discount_price")?.takeIf { it.isNotBlank() } ?: p.str("price") ?: ""

    private fun shortNoUsed(value: String?) = Store.users.values.any { it.shortNo == value }

    private fun receiver(r: Req, uid: String?): String {
        if (uid.isNullOrBlank()) return r.user.uid
        return Store.userOrFail(uid).uid
    }

    private fun newOrder(r: Req, p: JsonObject, payChannel: String, payType: String): Order {
        val business = r.body.str("business_id") ?: ""
        if (business.isNotEmpty() && p.str("sub_type")?.startsWith("group") == true) {
            val group = Store.groupOrFail(business)
            if (!group.isMember(r.user.uid)) throw HttpError(400, "不是群成员")
        }
        if (p.str("kind") == "shortNo" && shortNoUsed(p.str("value"))) throw HttpError(400, "该靓号已被使用")
        val order = Order(Store.nextId().toString(), r.user.uid, p, priceOf(p), payChannel, payType, business,
            receiver(r, r.body.str("receive_uid")))
        orders += order
        Log.line("ORDER created id=${order.orderId} uid=${order.uid} product=${p.str("product_id")} amount=${order.amount} ${p.str("currency")} status=unpaid")
        return order
    }

    private fun myOrder(o: Order): JsonObject = json(
        "order_id" to o.orderId, "display_order_no" to "NO${o.orderId}", "product_id" to o.product.str("product_id"),
        "product_type" to o.product.str("kind"), "product_sub_type" to o.product.str("sub_type"),
        "product_value" to o.product.str("value"), "product_unit" to o.product.str("unit"),
        "title" to o.product.str("title"), "description" to (o.product.str("description") ?: ""), "image" to "",
        "image_title" to o.product.str("image_title"), "image_value" to o.product.str("image_value"),
        "image_unit" to o.product.str("image_unit"), "created_at" to o.createdAt, "paid_at" to 0,
        "status" to o.status, "status_group" to "unpaid", "status_text" to "待支付",
        "obtain_type" to (if (o.receiveUid != o.uid) "gift" else "buy"),
        "obtain_type_text" to (if (o.receiveUid != o.uid) "赠送" else "购买"),
        "total_amount" to o.amount, "actual_amount" to "0", "currency" to o.product.str("currency"),
        "giver_short_no" to "", "right_status" to 0,
    )

    private fun orderOf(r: Req, id: String?): Order =
        orders.firstOrNull { (it.orderId == id || it.outOrderId == id) && it.uid == r.user.uid } ?: throw HttpError(400, "订单不存在")

    override fun register(api: Api) {
        val rpc = "rpc/payment.Product/"
        api.post(rpc + "GetProductTabs") { r -> r.user; json("list" to catalogue.arr("tabs")) }
        api.post(rpc + "GetVipList") { r -> r.user
            val level = r.body.int("vip_level") ?: 1
            json("products" to ofKind("vip").filter { it.int("vip_level") == level }, "status" to 200)
        }
        api.post(rpc + "GetUserVerified") { r -> r.user; ofKind("userVerified").firstOrNull() ?: json("product_id" to "") }
        api.post(rpc + "GetGroupEnlargeList") { r -> r.user; list("groupEnlarge") }
        api.post(rpc + "GetGroupUpgrade") { r -> r.user; Store.groupOrFail(r.body.str("group_no") ?: ""); list("groupUpgrade") }
        api.post(rpc + "GetGroupMemberEnlargeList") { r -> r.user; Store.groupOrFail(r.body.str("group_no") ?: ""); list("groupMemberEnlarge") }
        api.post(rpc + "GetProGroupTimeEnlargeList") { r -> r.user; Store.groupOrFail(r.body.str("group_no") ?: ""); list("proGroupTimeEnlarge") }
        api.post(rpc + "GetUCoinRechargeProducts") { r -> r.user; list("ucoinRecharge") }
        api.post(rpc + "GetUCoinProducts") { r -> r.user
            val categories = JsonArray()
            for (c in catalogue.arr("ucoin_categories")!!.map { it.asJsonObject }) {
                val subs = c.arr("sub_categories")!!.map { it.asJsonObject }.map { s ->
                    json("title" to s.str("title"), "sub_type" to s.str("sub_type"), "products" to s.strings("products").mapNotNull { product(it) })
                }
                categories.add(json("title" to c.str("title"), "sub_categories" to subs))
            }
            json("categories" to categories)
        }
        api.post(rpc + "GetUCoinGroupMemberEnlargeProduct") { r -> r.user
            Store.groupOrFail(r.body.str("group_no") ?: "")
            ofKind("ucoin").firstOrNull { it.str("sub_type") == "groupMemberEnlarge" } ?: throw HttpError(400, "商品不存在")
        }
        api.post(rpc + "GetShortNoProducts") { r -> r.user
            val page = (r.body.int("page_index") ?: 1).coerceAtLeast(1)
            val size = (r.body.int("page_size") ?: 20).coerceAtLeast(1)
            val keyword = r.body.str("keyword") ?: ""
            val id = r.body.str("product_id") ?: ""
            val found = ofKind("shortNo").filter { (id.isEmpty() || it.str("product_id") == id) && it.str("value")!!.contains(keyword) }
            val items = found.drop((page - 1) * size).take(size).mapIndexed { i, p ->
                json("product" to p, "id" to (page - 1) * size + i + 1, "is_used" to shortNoUsed(p.str("value")), "status" to 1)
            }
            json("products" to items, "count" to found.size)
        }
        val order = "rpc/payment.Order/"
        api.post(order + "CreateOrder") { r ->
            val p = product(r.body.str("product_id"))?.takeIf { it.str("currency") == "CNY" } ?: throw HttpError(400, "商品不存在")
            if (r.body.str("verified_price") !in setOf(p.str("price"), priceOf(p))) throw HttpError(400, "商品价格已变更，请刷新后重试")
            val o = newOrder(r, p, r.body.str("pay_channel") ?: "", r.body.str("pay_type") ?: "")
            json("order_id" to o.orderId, "out_order_id" to o.outOrderId, "pay_credential" to "",
                "pay_url" to "${r.origin}/v1/pay/${o.orderId}", "product_id" to p.str("product_id"), "status" to o.status)
        }
        api.post(order + "CreateUCoinOrder") { r ->
            val p = product(r.body.str("product_id"))?.takeIf { it.str("currency") == "UCoin" } ?: throw HttpError(400, "商品不存在")
            val o = newOrder(r, p, "ucoin", "balance")
            // The balance is never credited (recharges stay unpaid), so a UCoin order is not settled.
            json("order_id" to o.orderId, "product_id" to p.str("product_id"), "amount" to o.amount,
                "settle_currency" to "UCoin", "status" to o.status, "right_status" to 0,
                "display_order_no" to "NO${o.orderId}", "msg" to "U币余额不足")
        }
        api.post(order + "FetchOrder") { r ->
            val o = orderOf(r, r.body.str("order_id"))
            json("amount" to o.amount, "order_id" to o.orderId, "out_order_id" to o.outOrderId, "pay_channel" to o.payChannel,
                "pay_credential" to "", "pay_type" to o.payType, "product_id" to o.product.str("product_id"), "status" to o.status)
        }
        api.post(order + "PageMyOrders") { r ->
            val page = (r.body.int("page_index") ?: 1).coerceAtLeast(1)
            val size = (r.body.int("page_size") ?: 50).coerceAtLeast(1)
            val filter = r.body.str("status") ?: "all"
            val mine = orders.filter { it.uid == r.user.uid && (filter == "all" || filter == "unpaid") }.reversed()
            json("list" to mine.drop((page - 1) * size).take(size).map { myOrder(it) }, "status" to 200)
        }
        api.post(order + "MockOrderPay") { r ->
            val o = orderOf(r, r.body.str("out_order_id"))
            Log.line("ORDER pay refused id=${o.orderId}: billing is not available, the order stays unpaid")
            json("order_id" to o.orderId, "out_order_id" to o.outOrderId, "pay_credential" to "", "amount" to o.amount,
                "msg" to "支付服务不可用，订单未支付", "status" to o.status)
        }
        // The cashier's pay_url: billing is not rebuilt, the page only tells the order's state.
        api.get("pay/{order_id}") { r ->
            val o = orders.firstOrNull { it.orderId == r.param("order_id") } ?: throw HttpError(404, "订单不存在")
            RawReply("<html><body><p>订单 ${o.orderId}: ${o.product.str("title")} ${o.amount} ${o.product.str("currency")}</p><p>支付服务不可用，订单未支付。</p></body></html>"
                .toByteArray(), "text/html; charset=utf-8")
        }
        api.post("rpc/user.Vip/GetVipRights") { r -> r.user
            json("vip_rights_list" to catalogue.arr("vip_rights"), "utalk_rights_list" to catalogue.arr("utalk_rights"))
        }
        api.get("users/basic/{short_no}") { r -> r.user
            val u = Store.users.values.firstOrNull { it.shortNo == r.param("short_no") || it.uid == r.param("short_no") }
                ?: throw HttpError(400, "用户不存在")
            json("uid" to u.uid, "short_no" to u.shortNo, "name" to u.name, "status" to 200)
        }
        // The U-chat trial is an entitlement, which stays with billing: the claim is answered refused.
        api.post("user/utalk/trial") { r -> r.user; json("status" to 400, "msg" to "暂无试用资格") }
        // Props come from paid orders; none is ever paid, so the user owns none.
        api.get("user/props") { r -> r.user; json("circle_sign" to JsonArray(), "status" to 200) }
        api.post("user/sign_v2/wear") { r -> r.user; throw HttpError(400, "未拥有该道具") }
        api.post("user/sign_v2/sort") { r -> r.user; if (r.body.arr("list")?.size() ?: 0 > 0) throw HttpError(400, "未拥有该道具"); ok() }
    }
}

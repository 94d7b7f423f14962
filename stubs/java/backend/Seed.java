// Stand-in for the app's backend server: the start data (catalogues and texts), as plain lines.
// Fields are separated by '|', list items by ','. Only what the app reads is here.
package backend;

final class Seed {
    private Seed() {
    }

    /** Area tree: "id name parentId" ("0" = root), three levels. */
    static final String[] AREAS = {
            "110000 北京市 0", "110100 市辖区 110000",
            "110101 东城区 110100", "110102 西城区 110100", "110105 朝阳区 110100", "110108 海淀区 110100",
            "310000 上海市 0", "310100 市辖区 310000",
            "310101 黄浦区 310100", "310104 徐汇区 310100", "310115 浦东新区 310100",
            "440000 广东省 0", "440100 广州市 440000", "440300 深圳市 440000",
            "440104 越秀区 440100", "440105 海珠区 440100", "440106 天河区 440100",
            "440304 福田区 440300", "440305 南山区 440300", "440306 宝安区 440300",
            "330000 浙江省 0", "330100 杭州市 330000", "330200 宁波市 330000",
            "330102 上城区 330100", "330106 西湖区 330100", "330108 滨江区 330100",
            "330203 海曙区 330200", "330205 江北区 330200",
            "320000 江苏省 0", "320100 南京市 320000", "320500 苏州市 320000",
            "320102 玄武区 320100", "320106 鼓楼区 320100", "320506 吴中区 320500", "320508 姑苏区 320500",
            "510000 四川省 0", "510100 成都市 510000",
            "510104 锦江区 510100", "510105 青羊区 510100", "510107 武侯区 510100",
    };

    /** Car brands: id|name|index letter|hot (1/0)|series names (series ids are id*100+n). */
    static final String[] BRANDS = {
            "1|大众|D|1|帕萨特,迈腾,朗逸,速腾", "2|奥迪|A|1|A4L,A6L,Q5L", "3|宝马|B|1|3系,5系,X3",
            "4|奔驰|B|1|C级,E级,GLC", "5|丰田|F|1|卡罗拉,凯美瑞,RAV4荣放", "6|本田|B|0|雅阁,思域,CR-V",
            "7|别克|B|0|君威,英朗,GL8", "8|日产|R|0|轩逸,天籁", "9|比亚迪|B|1|汉,秦PLUS,宋PLUS",
            "10|长安|C|0|CS75,逸动", "11|吉利|J|0|帝豪,星越L", "12|哈弗|H|0|H6,大狗",
    };

    /** Repair contents: id|name|parentId ("0" = a category). */
    static final String[] REPAIRS = {
            "c1|保养|0", "i11|更换机油|c1", "i12|更换机滤|c1", "i13|更换空调滤芯|c1",
            "c2|钣金喷漆|0", "i21|钣金修复|c2", "i22|局部喷漆|c2", "i23|全车喷漆|c2",
            "c3|维修|0", "i31|更换刹车片|c3", "i32|更换轮胎|c3", "i33|更换电瓶|c3",
    };

    /** Repair companies orders are dispatched to: name|ceo|ceoPhone|addressDetail|checkStatus. */
    static final String[] COMPANIES = {
            "安达汽车维修厂|周建国|13500000001|北京市朝阳区建国路88号|2",
            "顺通汽修服务中心|吴海峰|13500000002|上海市徐汇区漕溪北路120号|2",
            "恒信汽车钣喷中心|郑立新|13500000003|广州市天河区天河北路36号|1",
            "众诚汽车修理厂|王志强|13500000004|杭州市西湖区文三路256号|0",
    };

    /** Personal-centre grid: id|name|grade|parent (a child's id is the app's action code). */
    static final String[] MODULES = {
            "100|我的服务|0|", "2|企业关系|1|100", "5|我的账户|1|100", "6|签到领现金|1|100",
            "200|推广中心|0|", "3|推荐唤友|1|200", "4|商务唤友|1|200", "7|活动|1|200", "9|关注公众号|1|200",
    };

    /** Share authorities (a salesman, role 4, lacks app:sharePersonnel: Store.shareAuthority). */
    static final String[] SHARE_AUTHORITIES = {"app:shareBusiness", "app:shareCompany", "app:sharePersonnel"};

    /** App versions: versionCode|description (the offered code is the property backend.versionCode). */
    static final String[] VERSIONS = {
            "1|首个版本",
            "2|新增拍照识别车牌，优化推单流程",
            "3|新增签到领现金，修复已知问题",
    };

    /** Announcements: platformType|title|content|h5 page. */
    static final String[] ANNOUNCEMENTS = {
            "0|推单有礼|即日起成功推单并完成维修，即可获得维修金额10%的佣金，最低10元。|notice",
    };

    /** The seven sign-in rewards (day 1..7) and the daily share reward. */
    static final String[] SIGN_AMOUNTS = {"0.50", "0.60", "0.70", "0.80", "1.00", "1.20", "2.00"};
    static final String SHARE_AMOUNT = "0.50";
    /** Sign-in wallet withdrawal items: id|amount. */
    static final String[] CASH_ITEMS = {"c1|1.00", "c2|5.00", "c3|10.00"};

    static final String SIGN_RULE = "1. 每天签到可领取现金红包，连续签到7天为一个周期，奖励逐日递增；\n"
            + "2. 中断签到后从第1天重新开始；\n3. 签到后分享给好友，每天可额外领取一次分享红包；\n"
            + "4. 红包累计达到提现档位即可在提现专区申请提现。";

    /** Promotion (runs only when the system property backend.promotion=true): title|total|per order|days. */
    static final String PROMOTION = "推单红包活动|100.00|10.00|30";

    /** Texts of the share contents: title|content. */
    static final String SHARE_COMPANY = "邀请您加入车险推修|推荐维修企业入驻，推单即可获得佣金。";
    static final String SHARE_PERSONNEL = "邀请您成为业务合伙人|注册成为合伙人，推送事故车线索即可赚取佣金。";
    static final String SHARE_SIGN = "签到领现金|每天签到领现金红包，连续签到奖励更多！";
    static final String OFFICIAL_ACCOUNT = "关注公众号|关注我们的公众号，及时获取订单进度与活动消息。";
    static final String GUIDE = "新手指引";
}

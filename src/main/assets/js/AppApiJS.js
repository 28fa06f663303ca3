// AppApi：网页调用的原生方法（转给注入的 AppApiNative），以及原生回调网页的方法（网页可以自己覆盖）
(function () {
    var n = window.AppApiNative;
    if (!n) return;
    // 网页可能传对象，原生方法收的是 JSON 字符串
    function json(v) { return typeof v === 'string' ? v : JSON.stringify(v); }
    var api = window.AppApi || {};

    api.goPage = function (url, title) { n.goPage(url, title); };
    api.goUrl = function (url, title) { n.goUrl(url, title); };
    api.goPageYp = function (url, title) { n.goPageYp(url, title); };
    api.back = function () { n.back(); };
    api.goGoodsSearch = function (keyString) { n.goGoodsSearch(keyString); };
    api.goGoods = function (iid, gType) { n.goGoods(String(iid), gType); };
    api.webShare = function (data) { n.webShare(json(data)); };
    api.uploadPic = function () { n.uploadPic(); };
    api.showQQ = function (qqNumber) { n.showQQ(String(qqNumber)); };
    api.updateUser = function () { n.updateUser(); };
    api.setVideoPath = function (path) { n.setVideoPath(path); };
    api.inviteFriend = function () { n.inviteFriend(); };
    api.shake = function () { n.shake(); };
    api.openAlipay = function (code) { n.openAlipay(code); };
    api.sharePic = function (type, picId) { n.sharePic(type, picId); };
    api.setAccessToken = function (token) { n.setAccessToken(token); };
    api.alibcCartData = function (data) { n.alibcCartData(json(data)); };
    api.relationId = function () { n.relationId(); };
    api.openWeChat = function () { n.openWeChat(); };
    api.integralLog = function () { n.integralLog(); };
    api.downPic = function (url) { n.downPic(url); };
    api.moneyLog = function () { n.moneyLog(); };
    api.signDouble = function (data) { n.signDouble(json(data)); };
    api.csjVide = function () { n.csjVide(); };
    api.showAdAlert = function (data) { n.showAdAlert(json(data)); };
    api.showRedAlert = function (data) { n.showRedAlert(json(data)); };
    api.setCopy = function (data) { n.setCopy(data); };
    api.goxcx = function (data) { n.goxcx(data); };
    api.gopunchcardresult = function (data) { n.gopunchcardresult(json(data)); };
    api.early = function () { n.early(); };
    api.goOtherApp = function (data) { n.goOtherApp(json(data)); };
    api.brand = function (bid) { n.brand(bid); };
    api.brandList = function () { n.brandList(); };
    api.appurlMenu = function (url, title, data) { n.appurlMenu(url, title, json(data)); };

    // 原生执行完后回调网页：分享、激励视频、游戏、上传图片
    var callbacks = ['shareBackCall', 'shareCallback', 'shareCall', 'turnCallBack', 'uploadPicBackCall'];
    for (var i = 0; i < callbacks.length; i++) {
        if (typeof api[callbacks[i]] !== 'function') api[callbacks[i]] = function (res) {};
    }
    window.AppApi = api;
})();

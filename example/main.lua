-- The example app: pays for one order with WeChat Pay and prints what the listener hears.
local iap = require "plugin.wx.iap"

iap.init(function(event)
    local t = event.transaction
    print(event.name, t.state, t.isError, t.errorType, t.errorString)
end)

iap.purchase({ appid = "wx0123456789abcdef", partnerid = "1230000100", prepayid = "wx2026121600000000",
    package = "Sign=WXPay", noncestr = "d41d8cd98f00b204", timestamp = "1797379200" })

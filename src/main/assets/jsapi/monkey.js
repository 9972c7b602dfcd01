// The page side of the bridge. A call is queued and announced by navigating to
// rubik://dispatch_message/; the app then fetches the queue (_fetchQueue), which the page hands
// over base64 encoded in rubik://private/setresult/SCENE_FETCHQUEUE&<data>. Replies come back
// through _handleMessageFromApp: a callback goes to the function given with its call, an event
// (such as "sys:init") is fired on document under its name.
(function () {
    if (window.RbJSBridge) {
        return;
    }
    var queue = [], callbacks = {}, nextId = 1;

    function navigate(url) {
        var frame = document.createElement('iframe');
        frame.style.display = 'none';
        frame.src = url;
        document.documentElement.appendChild(frame);
        setTimeout(function () { frame.parentNode.removeChild(frame); }, 0);
    }

    window.RbJSBridge = {
        invoke: function (func, params, callback) {
            var id = nextId++;
            if (callback) {
                callbacks[id] = callback;
            }
            queue.push(JSON.stringify({__callback_id: id, __msg_type: 'call', func: func, params: params || {}}));
            navigate('rubik://dispatch_message/');
        },
        _fetchQueue: function () {
            var json = JSON.stringify(queue);
            queue = [];
            navigate('rubik://private/setresult/SCENE_FETCHQUEUE&' + btoa(unescape(encodeURIComponent(json))));
        },
        _continueSetResult: function () {
            // calls queued while the last batch was on its way are announced again
            if (queue.length) {
                navigate('rubik://dispatch_message/');
            }
        },
        _handleMessageFromApp: function (msg) {
            if (msg.__msg_type === 'callback') {
                var callback = callbacks[msg.__callback_id];
                delete callbacks[msg.__callback_id];
                if (callback) {
                    callback(msg.__params);
                }
            } else if (msg.__msg_type === 'event') {
                document.dispatchEvent(new CustomEvent(msg.__event_id, {detail: msg.__params}));
            }
        }
    };
})();

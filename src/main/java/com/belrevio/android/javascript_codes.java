/*
 * Holds JavaScript URLs, each starting with "javascript:", that a WebView loads to run inside the
 * current page; each one reads the DOM through class-name selectors and reports back by calling
 * methods on an object exposed as window.java_sc. One group injects red "Download" buttons that
 * parse a video element's data-store JSON and hand its src plus an extension ('.mp4' or '.jpg') to
 * java_sc.login. The other group polls the DOM on timers, sends one callback per newly found
 * story, and ends with finish_get_story or reports failure through error_login, web_null or
 * mobile_story_check. The host must register an interface named java_sc that has every method a
 * chosen string calls before it loads that string. The strings share no state except
 * window.download_timer and the "allsocialmedia" divs they add to the page.
 */
package com.belrevio.android;

// JavaScript snippets injected into the WebView; they call back into the page's "java_sc" interface.
public class javascript_codes {
    /**
     * Sends the whole serialized document, the outerHTML of the root element, to
     * java_sc.html_content as one string in a single call, so the argument grows with the page
     * size.
     */
    public final String get_html_content = "javascript:window.java_sc.html_content(document.documentElement.outerHTML);";
    /**
     * Runs once. It takes only the first ._53mw element and calls java_sc.erorr when there is
     * none, so the host method must use that exact spelling. Otherwise it parses the element's
     * data-store attribute as JSON and passes its src field with '.mp4'. If the attribute is
     * missing or is not JSON, JSON.parse throws and neither callback runs.
     */
    public final String for_facebook_for_intent = "javascript:\n" +
            "                 var ij=document.querySelectorAll(\"._53mw\");console.log(\"total = \"+ij.length);if(ij.length == 0){window.java_sc.erorr();}else{\n" +
            "\n" +
            "                     const paren_video = ij[0];\n" +
            "                  var v = paren_video.getAttribute(\"data-store\");\n" +
            "                       var jsons = JSON.parse(v);\n" +
            "                   \n" +
            "             window.java_sc.login(jsons.src,'.mp4');}\n";
    /**
     * Re-runs every 5000 ms. indexs grows by one per processed element, so each pass handles only
     * matches beyond the previous count. Earlier indexes are never revisited, so the offset stays
     * aligned only while matches are appended rather than removed. A page keeps one
     * timer: a second injection starts none.
     */
    public final String for_facebook = "javascript:\n var indexs=0;\n" +
            "if(!window.download_timer)window.download_timer=setInterval(function(){\n" +
            "var ij=document.querySelectorAll(\"._53mw\");\n" +
            " for(var f = indexs;f<ij.length;f++){\n" +
            "var div = document.createElement('div');\n" +
            "        div.innerText = 'Download';\n" +
            "        div.style.color='#ffffff' ;         div.style.borderRadius=\"30%\";\n" +
            "        div.style.padding=\"5px\";\n" +
            "        div.style.top=\"10px\";\n" +
            "        div.style.right=\"10px\";\n" +
            "        div.style.background=\"#FB5252\";\n" +
            "        div.style.zIndex=\"10\";\n" +
            "        div.style.position=\"absolute\"; \n" +
            "        div.className=\"allsocialmedia\";   \n" +
            "    div.style.padding=\"5px\";\n" +
            "  var paren_video = ij[f];\n" +
            "                     \n" +
            "                     \n" +
            "                 div.onclick = function(){\n" +
            "           var v =   this.parentElement.getAttribute(\"data-store\");\n" +
            "                       var jsons = JSON.parse(v);\n" +
            "    window.java_sc.login(jsons.src,'.mp4');\n" +
            "     };\n" +
            "          \n" +
            "                     if(paren_video.querySelectorAll(\"div\").length==0){\n" +
            "                         \n" +
            "                         \n" +
            "                         \n" +
            "                     paren_video.insertBefore(div,paren_video.firstChild);\n" +
            "                         \n" +
            "                         \n" +
            "                         \n" +
            "                    }else{\n" +
            "                        var imgs = paren_video.querySelectorAll(\"div\");\n" +
            "                         var is = false;\n" +
            "                        for(var a = 0;a<imgs.length;a++){\n" +
            "                            if(imgs[a].className === \"allsocialmedia\"){\n" +
            "                                console.log(\"exist\");\n" +
            "                               a = imgs.length;\n" +
            "                               is = true;\n" +
            "                              }\n" +
            "                       }\n" +
            "                       if(is === false){\n" +
            "                          paren_video.insertBefore(div,paren_video.firstChild);\n" +
            "                          }\n" +
            "                   }\n" +
            "                    indexs++;\n" +
            "                  }}, 5000);";
    /**
     * Builds the same button as for_facebook but runs once with no timer, and matches both ._53mw
     * and .picture._6-k2.img. Because indexs is set to 0 just before the loop, every match is
     * visited on each injection. The button goes on the grandparent of each match. It is inserted
     * as first child when the grandparent has no descendant div; otherwise it is inserted only
     * when no descendant div has className exactly "allsocialmedia", so a div carrying extra
     * classes does not count. On click, if the button's parent holds no ._53mw, it sends the src
     * of the first .picture._6-k2.img in the whole document with '.jpg'. Otherwise it sends the
     * data-store src with '.mp4'.
     */
    public final String for_facebook_store = "javascript:  var indexs=0;\n" +
            "var ij=document.querySelectorAll(\"._53mw,.picture._6-k2.img\");\n" +
            " for(var f = indexs;f<ij.length;f++){\n" +
            "var div = document.createElement('div');\n" +
            "        div.innerText = 'Download';\n" +
            "        div.style.color='#ffffff' ;         div.style.borderRadius=\"30%\";\n" +
            "        div.style.padding=\"5px\";\n" +
            "        div.style.top=\"10px\";\n" +
            "        div.style.right=\"10px\";\n" +
            "        div.style.background=\"#FB5252\";\n" +
            "        div.style.zIndex=\"10\";\n" +
            "        div.style.position=\"absolute\"; \n" +
            "        div.className=\"allsocialmedia\";   \n" +
            "    div.style.padding=\"5px\";\n" +
            "  \n" +
            "        var paren_video = ij[f].parentElement.parentElement;               \n" +
            "                     \n" +
            "                     \n" +
            "                 div.addEventListener(\"click\", function() {                     var videos =this.parentElement.querySelectorAll(\"._53mw\");                       \n" +
            "                     if(videos.length==0){                     var v =  document.querySelectorAll(\".picture._6-k2.img\")[0].getAttribute(\"src\");                                                                                                 window.java_sc.login(v,'.jpg');                               }else{                                                                                  var v = videos[0].getAttribute(\"data-store\");\n" +
            "                     var jsons = JSON.parse(v);\n" +
            "                     window.java_sc.login(jsons.src,'.mp4');}\n" +
            "                         });\n" +
            "                     if(paren_video.querySelectorAll(\"div\").length==0){\n" +
            "                         \n" +
            "                         \n" +
            "                         \n" +
            "                     paren_video.insertBefore(div,paren_video.firstChild);\n" +
            "                         \n" +
            "                         \n" +
            "                         \n" +
            "                    }else{\n" +
            "                        var imgs = paren_video.querySelectorAll(\"div\");\n" +
            "                         var is = false;\n" +
            "                        for(var a = 0;a<imgs.length;a++){\n" +
            "                            if(imgs[a].className === \"allsocialmedia\"){\n" +
            "                                console.log(\"exist\");\n" +
            "                               a = imgs.length;\n" +
            "                               is = true;\n" +
            "                              }\n" +
            "                       }\n" +
            "                       if(is === false){\n" +
            "                          paren_video.insertBefore(div,paren_video.firstChild);\n" +
            "                    \n" +
            "                       }\n" +
            "                   }\n" +
            "                    indexs++;\n" +
            "                  }";
    /**
     * An async function waits 1000 ms through a Promise wrapped around setTimeout, then reads the
     * profile image as a CSS backgroundImage string (a url(...) value, not a bare URL), the name
     * as innerHTML (so markup can come along), and the profile link href. When a ._53mw exists, it
     * reports that element's data-store src and the first "picture img" src with type "video".
     * Otherwise it reports the image src, an empty string and type "img". It then clicks the first
     * _3ln7 element. Any lookup that finds nothing throws at [0], which ends the function before
     * the callback and the click.
     */
    public String get_story = "javascript:function sleep(ms) {\n" +
            "  return new Promise(resolve => setTimeout(resolve, ms));\n" +
            "}\n" +
            "async  function start_get(){\n" +
            "    await sleep(1000);\n" +
            "var img_profile = document.getElementsByClassName(\"img _1-yc profpic\")[0].style.backgroundImage;\n" +
            "var name_profile = document.getElementsByClassName(\"overflowText\")[0].innerHTML;\n" +
            "var id_profile = document.getElementsByClassName(\"_3-cf\")[0].href;\n" +
            "if(document.getElementsByClassName(\"_53mw\").length>0){\n" +
            "      var video = JSON.parse(document.getElementsByClassName(\"_53mw\")[0].getAttribute(\"data-store\")).src;\n" +
            "      var img_video = document.getElementsByClassName(\"picture img\")[0].getAttribute(\"src\");\n" +
            "    window.java_sc.get_story(id_profile,img_profile,name_profile,video,img_video,\"video\");\n" +
            "}else{\n" +
            "       var img = document.getElementsByClassName(\"picture _6-k2 img\")[0].getAttribute(\"src\");\n" +
            "          window.java_sc.get_story(id_profile,img_profile,name_profile,img,\"\",\"img\");\n" +
            "}\n" +
            "    document.getElementsByClassName(\"_3ln7\")[0].click();\n" +
            "}\n" +
            "start_get();";
    /**
     * Adds a window load listener that clicks the third _6t2w element (index 2). A load listener
     * added after the load event has already fired never runs, so this must be injected before the
     * page finishes loading. Fewer than three matches make the click throw.
     */
    public String open_story="javascript:window.addEventListener('load',function(){document.getElementsByClassName(\"_6t2w\")[2].click();});";
    /**
     * Calls java_sc.check_login only when at least one "_19no touchable" element exists; when none
     * exists, nothing is reported. get_mobile_story and mobile_for_check use the same test to
     * choose between start_get and error_login.
     */
    public String check_login="javascript:var v = document.getElementsByClassName(\"_19no touchable\"); if(v.length>0){window.java_sc.check_login();}";
    /**
     * Every 2000 ms this does work only if the document has no .allsocialmedia element, so at most
     * one injected button exists per page at a time, and only the first match ij[0] gets one. When
     * nothing matches, ij[0] is undefined and reading parentElement throws, which ends that tick
     * only. The interval id is not kept, so the loop runs until the page unloads, and a second
     * injection adds another loop. The click handler matches the one in for_facebook_store.
     */
    public final String for_facebook_store_with_loop="javascript:setInterval(function(){\n" +
            "if(document.querySelectorAll(\".allsocialmedia\").length==0){var ij=document.querySelectorAll(\"._53mw,.picture._6-k2.img\");\n" +
            " \n" +
            "var div = document.createElement('div');\n" +
            "        div.innerText = 'Download';\n" +
            "        div.style.color='#ffffff' ;         div.style.borderRadius=\"30%\";\n" +
            "        div.style.padding=\"5px\";\n" +
            "        div.style.top=\"10px\";\n" +
            "        div.style.right=\"10px\";\n" +
            "        div.style.background=\"#FB5252\";\n" +
            "        div.style.zIndex=\"10\";\n" +
            "        div.style.position=\"absolute\"; \n" +
            "        div.className=\"allsocialmedia\";   \n" +
            "    div.style.padding=\"5px\";\n" +
            "  \n" +
            "        var paren_video = ij[0].parentElement.parentElement;               \n" +
            "                     \n" +
            "                     \n" +
            "                 div.addEventListener(\"click\", function() {                     var videos =this.parentElement.querySelectorAll(\"._53mw\");                       \n" +
            "                     if(videos.length==0){                     var v =  document.querySelectorAll(\".picture._6-k2.img\")[0].getAttribute(\"src\");                                                                                                 window.java_sc.login(v,'.jpg');                               }else{                                                                                  var v = videos[0].getAttribute(\"data-store\");\n" +
            "                     var jsons = JSON.parse(v);\n" +
            "                     window.java_sc.login(jsons.src,'.mp4');}\n" +
            "                         });\n" +
            "                     if(paren_video.querySelectorAll(\"div\").length==0){\n" +
            "                         \n" +
            "                         \n" +
            "                         \n" +
            "                     paren_video.insertBefore(div,paren_video.firstChild);\n" +
            "                         \n" +
            "                         \n" +
            "                         \n" +
            "                    }else{\n" +
            "                        var imgs = paren_video.querySelectorAll(\"div\");\n" +
            "                         var is = false;\n" +
            "                        for(var a = 0;a<imgs.length;a++){\n" +
            "                            if(imgs[a].className === \"allsocialmedia\"){\n" +
            "                                console.log(\"exist\");\n" +
            "                               a = imgs.length;\n" +
            "                               is = true;\n" +
            "                              }\n" +
            "                       }\n" +
            "                       if(is === false){\n" +
            "                          paren_video.insertBefore(div,paren_video.firstChild);\n" +
            "                    \n" +
            "                       }\n" +
            "                   }\n" +
            "                          }}, 2000);\n" +
            "\n" +
            "                  ";
    /**
     * After 5000 ms, start_get runs if the container class is present; otherwise error_login is
     * called. Each 1000 ms tick stops with web_null when the first container is gone. Otherwise it
     * treats the second container ([1]) as the story list and scrolls its last child into view so
     * more children load. It then reports data-id, image and name for each child from index start
     * onward. The image is taken at index start from a document-wide list, so that list must stay
     * in step with the children. num_try counts consecutive ticks that add nothing. For example,
     * if tick 1 reports 10 children, last_start becomes 10, and ticks 2 to 61 raise num_try to 60,
     * which calls finish_get_story(2) and clears the interval.
     */
    public String get_story2="javascript:function start_get(){\n" +
            "var start = 0;\n" +
            "var is_loop = true;\n" +
            "var last_start = 0;\n" +
            "var num_try = 0;\n" +
            "var interval= setInterval(function(){\n" +
            "    \n" +
            " var a = document.getElementsByClassName(\"rq0escxv l9j0dhe7 du4w35lb j83agx80 cbu4d94t d2edcug0 aahdfvyu tvmbv18p\")[0];\n" +
            "   if(a==null){clearInterval(interval);window.java_sc.web_null();}else{\n" +
            "    var stories = document.getElementsByClassName(\"rq0escxv l9j0dhe7 du4w35lb j83agx80 cbu4d94t d2edcug0 aahdfvyu tvmbv18p\")[1];\n" +
            "  stories.children[stories.children.length-1].scrollIntoView({behavior: \"smooth\", block: \"end\", inline: \"nearest\"});   console.log('sampleuser');" +
            " for(var i =start;i<stories.children.length;i++){\n" +
            "        var story_id = stories.children[i].getAttribute(\"data-id\");\n" +
            "        \n" +
            "        var img_url = document.getElementsByClassName(\"k4urcfbm datstx6m a8c37x1j spb7xbtv bkmhp75w emlxlaya s45kfl79\")[start].getAttribute(\"src\");\n" +
            "        \n" +
            "        var user_name = stories.children[i].getElementsByClassName(\"k4urcfbm sf5mxxl7 hzawbc8m a8nywdso e5nlhep0 rz4wbd8a ecm0bbzt q9uorilb\")[0].innerText;\n" +
            "        window.java_sc.get_data_story(story_id,img_url,user_name);\n" +
            "        start++;\n" +
            "    }\n" +
            "    if(last_start == start){\n" +
            "         num_try++;\n" +
            "    }else{\n" +
            "     num_try=0;   last_start = start;\n" +
            "    }\n" +
            "    if(num_try ==60){\n" +
            "     \n" +
            "        window.java_sc.finish_get_story(2); clearInterval(interval);\n" +
            "    }\n" +
            "    \n" +
            " }},1000);\n" +
            "}\n" +
            "  setTimeout(function(){if(document.getElementsByClassName(\"rq0escxv l9j0dhe7 du4w35lb j83agx80 cbu4d94t d2edcug0 aahdfvyu tvmbv18p\").length >0){start_get();}else{window.java_sc.error_login();}},5000);";
    /**
     * Starts at index 2, so the first two story elements are never reported. On each 1500 ms tick
     * it flips the first _2am8 element's horizontal scroll: a scrollLeft of 0 jumps to
     * scrollWidth, and anything else returns to 0, alternating ends so the strip keeps loading.
     * For each new element it sends data-bucket-id, the profile backgroundImage string, the
     * background image src and aria-label to get_data_story2. Sixty consecutive ticks with no new
     * element (about 90 seconds) call finish_get_story with no argument and stop the interval.
     */
    public String get_mobile_story = "javascript:  function start_get(){\n" +
            "var start = 2;\n" +
            "var is_loop = true;\n" +
            "var last_start = 0;\n" +
            "var num_try = 0;\n" +
            "var interval= setInterval(function(){\n" +
            "      \n" +
            "var a = document.getElementsByClassName(\"_2am8\")[0];\n" +
            "var scroll_type = 0;if(a.scrollLeft==0){scroll_type=0}else{scroll_type=1}    if(scroll_type == 0){a.scrollLeft=a.scrollWidth;}else{a.scrollLeft=0;}\n" +
            "    var stories = document.getElementsByClassName(\"_46z0 rectangular nineBySixteen\");\n" +
            "    for(var i =start;i<stories.length;i++){\n" +
            "        var story_id = stories[i].getAttribute(\"data-bucket-id\");        \n" +
            "        var img_url = stories[i].getElementsByClassName(\"img _1-yc _26w6 profpic\")[0].style.backgroundImage;\n" +
            "        var story_back = stories[i].getElementsByClassName(\"_6pvk img\")[0].getAttribute(\"src\");\n" +
            "        var user_name = stories[i].getAttribute(\"aria-label\");\n" +
            " \n" +
            "        window.java_sc.get_data_story2(story_id,img_url,user_name,story_back);\n" +
            "        start++;\n" +
            "    }\n" +
            "    if(last_start == start){\n" +
            "         num_try++;\n" +
            "    }else{\n" +
            "       num_try=0; last_start = start;\n" +
            "    }\n" +
            "    if(num_try == 60){\n" +
            "      \n" +
            "        window.java_sc.finish_get_story();   clearInterval(interval);\n" +
            "    }\n" +
            "    \n" +
            "    },1500);\n" +
            "}var v = document.getElementsByClassName(\"_19no touchable\"); if(v.length>0){start_get();}else{window.java_sc.error_login();}";

    /**
     * Works like get_mobile_story with three differences. If there is no _2am8 element, it reports
     * mobile_story_check(0) and does nothing else. The scroll direction is fixed once at start
     * rather than toggled: a scrollLeft of 0 means every tick scrolls to the end, and any other
     * value means every tick scrolls to 0. Collection ticks every 2000 ms and finishes after 15
     * idle ticks, about 30 seconds. Alongside it, a 30000 ms timer compares the strip's
     * scrollWidth with its starting value, reports 0 if unchanged and 1 otherwise, and then clears
     * itself, so it reports only once while collection keeps running.
     */
    public String mobile_for_check="javascript:  function start_get(){\n" +
            "var start = 2;\n" +
            "var is_loop = true;\n" +
            "var last_start = 0;\n" +
            "var num_try = 0;\n" +
            "var a = document.getElementsByClassName(\"_2am8\")[0];var scroll_type = 0;if(a==null){ window.java_sc.mobile_story_check(0);}else{if(a.scrollLeft==0){scroll_type=0}else{scroll_type=1}var first_width = a.scrollWidth;\n" +
            "      var interval_check = setInterval(function(){\n" +
            "        if(first_width == a.scrollWidth){\n" +
            "        window.java_sc.mobile_story_check(0);\n" +
            "        }else{\n" +
            "          window.java_sc.mobile_story_check(1);  \n" +
            "        }\n" +
            "          clearInterval(interval_check);\n" +
            "    },30000);" +
            "var interval= setInterval(function(){\n" +
            "    if(scroll_type == 0){a.scrollLeft=a.scrollWidth;}else{a.scrollLeft=0;}\n" +
            "    var stories = document.getElementsByClassName(\"_46z0 rectangular nineBySixteen\");\n" +
            "    for(var i =start;i<stories.length;i++){\n" +
            "        var story_id = stories[i].getAttribute(\"data-bucket-id\");        \n" +
            "        var img_url = stories[i].getElementsByClassName(\"img _1-yc _26w6 profpic\")[0].style.backgroundImage;\n" +
            "        var story_back = stories[i].getElementsByClassName(\"_6pvk img\")[0].getAttribute(\"src\");\n" +
            "        var user_name = stories[i].getAttribute(\"aria-label\");\n" +
            " \n" +
            "        window.java_sc.get_data_story2(story_id,img_url,user_name,story_back);\n" +
            "        start++;\n" +
            "    }\n" +
            "    if(last_start == start){\n" +
            "         num_try++;\n" +
            "    }else{\n" +
            "       num_try=0; last_start = start;\n" +
            "    }\n" +
            "    if(num_try == 15){\n" +
            "      \n" +
            "        window.java_sc.finish_get_story();   clearInterval(interval);\n" +
            "    }\n" +
            "    \n" +
            "    },2000);}\n" +
            "}var v = document.getElementsByClassName(\"_19no touchable\"); if(v.length>0){start_get();}else{window.java_sc.error_login();}";

}

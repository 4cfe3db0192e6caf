/*
 * Renders a quest task page. The app's page (QuestHtmlFactory) sets Quest.type (1 text, 2 quiz,
 * 3 photo, 4 audio, 5 YouTube, 6 puzzle, 7 QR, 8 masked photo, 9 crossword, 10 find the place,
 * 11 short phrases, 12 match phrases, 13 AR), the media file names, Quest.data (the task's JSON)
 * and the functions that answer to the app (onComplete, onError, onQRCodeScan, runAR, playYouTube),
 * then calls Quest.init(). The app reads Quest.answers() and calls Quest.finalize() once answered.
 */
var Quest = {
    data: {},
    given: [],

    init: function () {
        var data = Quest.data || {};
        var type = Quest.type;
        if (Quest.attachment && [1, 3, 8].indexOf(type) >= 0) Quest.photo(type === 8);
        if (type === 4) $('#media').append($('<audio controls>').attr('src', Quest.base_url + Quest.audio_name));
        if (type === 5) Quest.button('#media', '\u25B6', Quest.playYouTube);
        if (type === 7) Quest.button('#quiz', 'QR', Quest.onQRCodeScan);
        if (type === 13) Quest.button('#quiz', 'AR', Quest.runAR);
        if (type === 6 || type === 7 || type === 10 || type === 13) return;
        if (type === 9 && data.clues) Quest.crossword(data);
        else if (type === 12 && data.left) Quest.match(data);
        else if (data.correct !== undefined) Quest.choice(data);
        else if (data.answers) Quest.text(data);
        else Quest.button('#quiz', 'OK', function () { Quest.done(true); });
    },

    photo: function (masked) {
        var img = $('<img>').attr('src', Quest.base_url + Quest.photo_name).css('max-width', '100%');
        if (masked) img.addClass('masked').on('click', function () { img.removeClass('masked'); });
        $('#text-media').append(img);
    },

    button: function (where, label, action) {
        return $('<button>').text(label).on('click', action).appendTo(where);
    },

    same: function (a, b) {
        return String(a).trim().toLowerCase() === String(b).trim().toLowerCase();
    },

    /* A choice of data.answers, data.correct is the right one's index. */
    choice: function (data) {
        $.each(data.answers, function (i, answer) {
            Quest.button('#quiz', answer, function () {
                Quest.given = [answer];
                $(this).addClass(i === data.correct ? 'right' : 'wrong');
                Quest.done(i === data.correct);
            }).addClass('answer');
        });
    },

    /* A typed answer: right when it is one of data.answers. */
    text: function (data) {
        var input = $('<input type="text">').appendTo('#quiz');
        Quest.button('#quiz', 'OK', function () {
            Quest.given = [input.val()];
            Quest.done(data.answers.some(function (a) { return Quest.same(a, input.val()); }));
        });
    },

    /* A word for each of data.clues: right when every word is its data.answers entry. */
    crossword: function (data) {
        var inputs = $.map(data.clues, function (clue) {
            $('<div>').text(clue).appendTo('#quiz');
            return $('<input type="text">').appendTo('#quiz');
        });
        Quest.button('#quiz', 'OK', function () {
            Quest.given = $.map(inputs, function (input) { return input.val(); });
            Quest.done(Quest.given.every(function (word, i) { return Quest.same(word, data.answers[i]); }));
        });
    },

    /* Each of data.left matched with one of data.right: right when each has its own (same index). */
    match: function (data) {
        var selects = $.map(data.left, function (phrase) {
            var select = $('<select>').append($('<option>').val(-1).text('?'));
            $.each(data.right, function (i, other) { select.append($('<option>').val(i).text(other)); });
            $('<div>').text(phrase).append(select).appendTo('#quiz');
            return select;
        });
        Quest.button('#quiz', 'OK', function () {
            Quest.given = $.map(selects, function (s) { return $(s).find(':selected').text(); });
            Quest.done(selects.every(function (s, i) { return Number($(s).val()) === i; }));
        });
    },

    done: function (right) {
        Quest.finalize();
        if (right) Quest.onComplete(); else Quest.onError();
    },

    message: function (right) {
        $('<div>').addClass(right ? 'right' : 'wrong').text(right ? '\u2714' : '\u2716').appendTo('#quiz');
    },

    onQRCodeScanResult: function (right) {
        Quest.message(right);
        Quest.finalize();
    },

    onARResolved: function () {
        Quest.message(true);
        Quest.finalize();
    },

    answers: function () {
        return Quest.given.join(', ');
    },

    finalize: function () {
        $('button, input, select').prop('disabled', true);
    }
};

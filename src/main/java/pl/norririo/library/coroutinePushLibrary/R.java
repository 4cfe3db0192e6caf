package pl.norririo.library.coroutinePushLibrary;

public final class R {

    private R() {}

    public static final class string {
        private string() {}

        public static final int second_value = 2131952231;
    }
}

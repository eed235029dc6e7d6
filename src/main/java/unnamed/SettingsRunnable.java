package unnamed;

import okhttp3.internal.NamedRunnable;
import okhttp3.internal.http2.Http2Connection;

public class SettingsRunnable extends NamedRunnable {
    public final Http2Connection.d reader;

	public SettingsRunnable(Http2Connection.d reader, String format, Object... args) {
		super(format, args);
        this.reader = reader;
	}

	@Override
	public void execute() {
        this.reader.this$0.listener.onSettings(this.reader.this$0);
	}
}

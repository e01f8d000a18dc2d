package com.portfolio;

import java.net.SocketAddress;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Passes each quote row to a TransactionHandler. Also holds static helpers that build futures and
 * push channel events through a pipeline.
 */
public final class HistoricalQuoteHandler implements RowHandler {
	private TransactionHandler callback;

	public HistoricalQuoteHandler(TransactionHandler callback) {
		this.callback = callback;
	}

	/**
	 * Column names must match every quote query. SQL NULL in a numeric column arrives as 0.
	 */
	public final void handleRow(ResultSet sr) throws SQLException {
		callback.handleQuote(
				sr.getString("symbol"),
				sr.getDate("quote_date"),
				sr.getFloat("open"),
				sr.getFloat("high"),
				sr.getFloat("low"),
				sr.getFloat("close"),
				sr.getLong("volume"),
				sr.getFloat("adj_close")
		);
		
	}

	// Channel event helpers.
	public static NetPipelineFactory pipelineFactory(NetPipeline pipeline) {
		return new FixedPipelineFactory(pipeline);
	}

	public static NetFuture future(NetChannel channel) {
		return new PendingNetFuture(channel);
	}

	/**
	 * A BaseNetChannel supplies its own succeeded future; other channels get a new one.
	 */
	public static NetFuture succeededFuture(NetChannel channel) {
		if (channel instanceof BaseNetChannel) {
			return ((BaseNetChannel) channel).getSucceededFuture();
		}
		return new SucceededNetFuture(channel);
	}

	/**
	 * The parent hears of the child before OPEN reaches the child's pipeline. fireChannelClosed
	 * uses the reverse order.
	 */
	public static void fireChannelOpen(NetChannel channel) {
		if (channel.getParent() != null) {
			fireChildChannelStateChanged(channel.getParent(), channel);
		}
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.OPEN, Boolean.TRUE));
	}

	public static void fireChannelBound(NetChannel channel, SocketAddress address) {
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.BOUND, address));
	}

	public static void fireChannelConnected(NetChannel channel, SocketAddress address) {
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.CONNECTED, address));
	}

	public static void fireMessageReceived(NetChannel channel, Object message, SocketAddress address) {
		channel.getPipeline().sendUpstream(new ReceivedMessageEvent(channel, message, address));
	}

	public static void fireMessageReceived(NetHandlerContext context, Object message, SocketAddress address) {
		context.sendUpstream(new ReceivedMessageEvent(context.getChannel(), message, address));
	}

	public static void fireWriteComplete(NetChannel channel, long amount) {
		// A zero-byte write sends no event.
		if (amount == 0L) {
			return;
		}
		channel.getPipeline().sendUpstream(new WriteDoneEvent(channel, amount));
	}

	public static void fireChannelInterestChanged(NetChannel channel) {
		// This event always carries the value 1.
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.INTEREST_OPS, Integer.valueOf(1)));
	}

	/**
	 * Disconnect and unbind reuse the CONNECTED and BOUND states with a null value instead of an
	 * address.
	 */
	public static void fireChannelDisconnected(NetChannel channel) {
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.CONNECTED, null));
	}

	public static void fireChannelUnbound(NetChannel channel) {
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.BOUND, null));
	}

	public static void fireChannelClosed(NetChannel channel) {
		channel.getPipeline().sendUpstream(new ChannelStateUpdate(channel, NetChannelState.OPEN, Boolean.FALSE));
		if (channel.getParent() != null) {
			fireChildChannelStateChanged(channel.getParent(), channel);
		}
	}

	public static void fireExceptionCaught(NetChannel channel, Throwable e) {
		channel.getPipeline().sendUpstream(new CaughtExceptionEvent(channel, e));
	}

	private static void fireChildChannelStateChanged(NetChannel parent, NetChannel child) {
		parent.getPipeline().sendUpstream(new ChildStateEvent(parent, child));
	}

	/**
	 * The future is made before sending so the caller can follow the write's outcome.
	 */
	public static NetFuture write(NetChannel channel, Object message, SocketAddress address) {
		NetFuture future = future(channel);
		channel.getPipeline().sendDownstream(new OutgoingMessageEvent(channel, future, message, address));
		return future;
	}

	/**
	 * Uses the caller's future and sends through the given context, not the channel's pipeline.
	 */
	public static void write(NetHandlerContext context, NetFuture future, Object message, SocketAddress address) {
		context.sendDownstream(new OutgoingMessageEvent(context.getChannel(), future, message, address));
	}

	private HistoricalQuoteHandler() {}
}

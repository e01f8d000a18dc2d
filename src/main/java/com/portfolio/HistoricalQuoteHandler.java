/*
 * Holds two separate jobs. Instances adapt each result row to one TransactionHandler.handleQuote
 * call, reading symbol, date, open, high, low, close, volume and adjusted close. The static
 * helpers wrap Netty 3 channel events. Each helper builds an upstream or downstream event object
 * and hands it to the channel's pipeline or to a handler context. The helpers share no state with
 * the row-handling part.
 */
package com.portfolio;

import java.net.SocketAddress;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jboss.netty.channel.AbstractChannel;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelState;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.DefaultChannelFuture;
import org.jboss.netty.channel.DefaultChildChannelStateEvent;
import org.jboss.netty.channel.DefaultExceptionEvent;
import org.jboss.netty.channel.DefaultWriteCompletionEvent;
import org.jboss.netty.channel.DownstreamMessageEvent;
import org.jboss.netty.channel.SucceededChannelFuture;
import org.jboss.netty.channel.UpstreamChannelStateEvent;
import org.jboss.netty.channel.UpstreamMessageEvent;

public final class HistoricalQuoteHandler implements RowHandler {
	/**
	 * Set once in the constructor; it receives one handleQuote call per row.
	 */
	private TransactionHandler callback;

	public HistoricalQuoteHandler(TransactionHandler callback) {
		this.callback = callback;
	}

	/**
	 * Volume is read as a long and every price as a float; under JDBC, getFloat returns 0 for a
	 * SQL NULL price.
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
	public static ChannelPipelineFactory pipelineFactory(ChannelPipeline pipeline) {
		return Channels.pipelineFactory(pipeline);
	}

	/**
	 * The false flag makes the future non-cancellable; write uses it to report the outcome of a
	 * downstream write.
	 */
	public static ChannelFuture future(Channel channel) {
		return new DefaultChannelFuture(channel, false);
	}

	/**
	 * A AbstractChannel supplies its own succeeded future; other channels get a new one.
	 */
	public static ChannelFuture succeededFuture(Channel channel) {
		if (channel instanceof AbstractChannel) {
			return Channels.succeededFuture(channel);
		}
		return new SucceededChannelFuture(channel);
	}

	public static void fireChannelOpen(Channel channel) {
		// A child channel first notifies its parent's pipeline and then fires OPEN with TRUE on
		// its own; fireChannelClosed does the same two steps in reverse order.
		if (channel.getParent() != null) {
			fireChildChannelStateChanged(channel.getParent(), channel);
		}
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.OPEN, Boolean.TRUE));
	}

	public static void fireChannelBound(Channel channel, SocketAddress address) {
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.BOUND, address));
	}

	public static void fireChannelConnected(Channel channel, SocketAddress address) {
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.CONNECTED, address));
	}

	public static void fireMessageReceived(Channel channel, Object message, SocketAddress address) {
		channel.getPipeline().sendUpstream(new UpstreamMessageEvent(channel, message, address));
	}

	public static void fireMessageReceived(ChannelHandlerContext context, Object message, SocketAddress address) {
		context.sendUpstream(new UpstreamMessageEvent(context.getChannel(), message, address));
	}

	public static void fireWriteComplete(Channel channel, long amount) {
		// A zero amount fires nothing, so handlers only see completion events with a nonzero
		// amount.
		if (amount == 0L) {
			return;
		}
		channel.getPipeline().sendUpstream(new DefaultWriteCompletionEvent(channel, amount));
	}

	public static void fireChannelInterestChanged(Channel channel) {
		// Always reports interest ops as 1 rather than reading them from the channel.
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.INTEREST_OPS, Integer.valueOf(1)));
	}

	public static void fireChannelDisconnected(Channel channel) {
		// Disconnect and unbind reuse the CONNECTED and BOUND states; the null value is what sets
		// them apart from the connected and bound events.
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.CONNECTED, null));
	}

	public static void fireChannelUnbound(Channel channel) {
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.BOUND, null));
	}

	public static void fireChannelClosed(Channel channel) {
		channel.getPipeline().sendUpstream(new UpstreamChannelStateEvent(channel, ChannelState.OPEN, Boolean.FALSE));
		if (channel.getParent() != null) {
			fireChildChannelStateChanged(channel.getParent(), channel);
		}
	}

	public static void fireExceptionCaught(Channel channel, Throwable e) {
		channel.getPipeline().sendUpstream(new DefaultExceptionEvent(channel, e));
	}

	private static void fireChildChannelStateChanged(Channel parent, Channel child) {
		parent.getPipeline().sendUpstream(new DefaultChildChannelStateEvent(parent, child));
	}

	/**
	 * The future is created before sending so the caller can wait on it or listen to it; the
	 * context variant takes the caller's own future instead.
	 */
	public static ChannelFuture write(Channel channel, Object message, SocketAddress address) {
		ChannelFuture future = future(channel);
		channel.getPipeline().sendDownstream(new DownstreamMessageEvent(channel, future, message, address));
		return future;
	}

	public static void write(ChannelHandlerContext context, ChannelFuture future, Object message, SocketAddress address) {
		context.sendDownstream(new DownstreamMessageEvent(context.getChannel(), future, message, address));
	}

	private HistoricalQuoteHandler() {}
}

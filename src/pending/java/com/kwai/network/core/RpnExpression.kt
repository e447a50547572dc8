/*
 * Parses a token stream into statements held in reverse Polish order and evaluates them in
 * sequence. RpnParser.parse reads statements from a TokenReader and hands each one to buildNode,
 * which runs the operator-stack conversion. For a BLOCK token, buildNode recurses into parse, so a
 * nested block becomes one operand of the enclosing statement. evaluate then runs every RpnNode
 * against the same context and input. The parser has no fields and all reading state lives in the
 * TokenReader, so one shared PARSER instance serves every call.
 */
package com.kwai.network.core

import java.util.Stack

class RpnExpression(
    val rpnList: List<RpnNode>,
    src: String
) : Expression {

    /**
     * Every node is evaluated in order, but only the last node's result is returned; an empty list
     * yields null.
     */
    override fun evaluate(context: EvalContext?, input: Any?): Any? {
        var result: Any? = null
        rpnList.forEach { token ->
            result = token.evaluate(context, input)
        }
        return result
    }

    class RpnParser {
        fun parse(tokenReader: TokenReader, msg: String?): RpnExpression {
            val start = tokenReader.position
            val nodes: MutableList<RpnNode> = ArrayList<RpnNode>()
            while (true) {
                val token = tokenReader.peek() ?: break
                // An END seen before a statement starts ends the whole sequence and is left
                // unread. An END met inside buildNode is consumed there and closes only that
                // statement.
                if (token === RpnToken.END) {
                    break
                }
                // Spaces between statements are consumed here, because buildNode stops at a SPACE
                // without reading it.
                if (token === RpnToken.SPACE) {
                    tokenReader.skip()
                    continue
                }
                val node = buildNode(msg, nodes, tokenReader)
                // Empty statements come back as null and are dropped.
                if (node != null) {
                    nodes.add(node)
                }
            }
            val value = tokenReader.source.substring(start, tokenReader.position)
            return RpnExpression(nodes, value)
        }

        // Shunting-yard conversion of one statement into reverse Polish order.
        private fun buildNode(
            msg: String?,
            nodes: MutableList<RpnNode>,
            tokenReader: TokenReader
        ): RpnNode? {
            // Labels error messages by position: the third top-level statement is root[2], and the
            // first statement of a nested block is block.block[0].
            val message = (if (msg != null && msg.isNotEmpty()) {
                "$msg.block["
            } else {
                "root["
            }) + nodes.size + "]"
            val tokens: MutableList<Any> = ArrayList<Any>()
            val delim = Stack<RpnToken>()
            val start = tokenReader.position
            while (true) {
                val data = tokenReader.peek() ?: break
                if (data is Number || data is String || data is NamedProperty<*>) {
                    tokens.add(data)
                    tokenReader.skip()
                } else {
                    require(data is RpnToken) {
                        "unknown token $data: $tokenReader ($message)"
                    }
                    val token = data
                    // SPACE and END stay unread here. SPACE is left so parse can skip it after
                    // this statement ends, and END is left for the branch below to consume.
                    if (token !== RpnToken.SPACE && token !== RpnToken.END) tokenReader.skip()
                    // tokens flagged with bit 0 wait on the operator stack
                    if ((token.flags and 1) != 0) {
                        delim.push(token)
                        continue
                    }
                    if (token === RpnToken.COMMA) {
                        // A comma moves the current argument's operators to output back to the
                        // nearest '(', which stays on the stack for the next argument.
                        while (!delim.empty() && delim.peek() !== RpnToken.LEFT_PAREN) {
                            tokens.add(delim.pop())
                        }
                        require(!delim.empty()) {
                            "comma misplaced or parentheses mismatched: $tokenReader ($message)"
                        }
                        continue
                    }
                    if (token === RpnToken.LEFT_PAREN) {
                        delim.push(token)
                        continue
                    }
                    if (token === RpnToken.RIGHT_PAREN) {
                        while (!delim.empty() && delim.peek() !== RpnToken.LEFT_PAREN) {
                            tokens.add(delim.pop())
                        }
                        require(!delim.empty()) {
                            "parentheses mismatched: $tokenReader ($message)"
                        }
                        // Drops the matching '('. A bit-0 token under it was waiting for its
                        // parenthesized arguments and now follows them, so f(a, b) yields a b f.
                        delim.pop()
                        if (!delim.empty()) {
                            val top = delim.peek()
                            if ((top!!.flags and 1) != 0) {
                                tokens.add(delim.pop())
                            }
                        }
                        continue
                    }
                    if (token === RpnToken.SPACE) {
                        break
                    }
                    if (token === RpnToken.END) {
                        tokenReader.skip()
                        break
                    }
                    if (token === RpnToken.BLOCK) {
                        tokens.add(parse(tokenReader, "block"))
                        continue
                    }
                    // Tokens with arity 0 go straight to output, like operands.
                    if (token.arity == 0) {
                        tokens.add(token)
                        continue
                    }
                    // associativity 1 is left, 2 is right
                    while (!delim.empty()) {
                        val top = delim.peek()
                        if (token.associativity == 1 && token.priority <= top!!.priority) {
                            tokens.add(delim.pop())
                        } else if (token.associativity == 2 && token.priority < top!!.priority) {
                            tokens.add(delim.pop())
                        } else {
                            break
                        }
                    }
                    delim.push(token)
                }
            }
            // At statement end, a leftover '(' or any token with associativity 0 is rejected;
            // every other token goes to output.
            while (!delim.empty()) {
                val top = delim.pop()
                require(top !== RpnToken.LEFT_PAREN) {
                    "parentheses mismatched: $tokenReader ($message)"
                }
                require((top?.associativity ?: 0) != 0) {
                    "syntax error: $tokenReader ($message)"
                }
                tokens.add(top)
            }
            if (tokens.isNotEmpty()) {
                val source = tokenReader.source.substring(start, tokenReader.position)
                // The source is trimmed of every character up to and including ' ', which covers
                // spaces and control characters.
                return RpnNode(tokens, source.trim { it <= ' ' })
            }
            return null
        }
    }

    companion object {
        val PARSER: RpnParser = RpnParser()
    }
}
